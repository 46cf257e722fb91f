/*
 * Builds a settings screen whose rows each open another screen or run one action when tapped:
 * editing info, push and preference settings, the user agreement in a web view, the store page for
 * rating, and logout through the application object. Clearing the cache asks for confirmation
 * first. initView also starts an async size measurement that later writes into the same label the
 * clear action resets to "0M", and the size is not measured again after clearing.
 */
package com.vallemex.oilproject.ui.userinfo

import android.app.AlertDialog
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.network.WebUrlConstant
import com.vallemex.oilproject.ui.WebViewActivity
import com.vallemex.oilproject.util.FileCacheUtil
import com.vallemex.oilproject.util.GoToScoreUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SettingActivity : BaseFragmentActivity() {
    override fun initView() {
        findViewById<LinearLayout>(R.id.ll_edit).setOnClickListener {
            startActivity(Intent(this, EditInfoActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_clean_cache).setOnClickListener {
            // Only the confirm button touches the label and the cache. Cancel just dismisses, so
            // nothing changes.
            AlertDialog.Builder(this).setTitle("提示").setMessage("清除缓存？")
                .setPositiveButton("确定") { dialog, _ ->
                    findViewById<TextView>(R.id.tv_cache_size).text = "0M" //清除缓存
                    FileCacheUtil.getInstance().clearImageAllCache(this)
                    dialog.dismiss()
                }.setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }.show()
        }
        findViewById<LinearLayout>(R.id.ll_agreement).setOnClickListener {
            WebViewActivity.intentToThis(this, "用户协议",WebUrlConstant.USER_AGREEMENT)
        }
        findViewById<LinearLayout>(R.id.ll_scoring).setOnClickListener {
            // Passes the running app's own package name from AppUtils, so the store is asked for
            // this app's listing.
            GoToScoreUtils.goToMarket(this, AppUtils.getAppPackageName())
        }
        findViewById<LinearLayout>(R.id.ll_push).setOnClickListener {
            startActivity(Intent(this, PushSettingActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_preference).setOnClickListener {
            startActivity(Intent(this, PreferenceSettingActivity::class.java))
        }
        //退出登陆
        findViewById<TextView>(R.id.tv_logout).setOnClickListener {
            // Logout is handed to the application singleton. This screen neither finishes nor
            // navigates on its own here.
            OMApp.getInstance().logout()
        }
        // Runs after every listener is set, so the rows respond while the size is still being
        // measured.
        getCacheSize()
    }

    //获取当前缓存大小
    private fun getCacheSize() {
        // The size is measured on the io scheduler, and the label is written on the main thread,
        // because views may only be touched there. Leaving the screen ends the subscription.
        Observable.just(this)
            .map { FileCacheUtil.getInstance().getCacheSize(this) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<String>())
            .subscribe { s ->
                findViewById<TextView>(R.id.tv_cache_size).text = s
            }
    }

    /**
     * Supplies the layout that holds every view id looked up in initView.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }
}
