/*
 * Shows the nickname and avatar stored in the cached user's wx_nickname and wx_headimgurl fields,
 * and offers a button to unbind. A successful unbind shows a toast, returns result code 100 to the
 * caller, and closes the screen. Resume and pause are also reported to MobclickAgent.
 */
package com.vallemex.oilproject.ui.userinfo

import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.network.api.UserModelApi
import com.vallemex.oilproject.util.UserInfoUtil
import com.vallemex.oilproject.util.displayImageAvatar
import com.umeng.analytics.MobclickAgent

class UnbindWxActivity : BaseFragmentActivity() {
    override fun initView() {
        val user = UserInfoUtil.user
        val wxNick = user.wx_nickname
        val wxHead = user.wx_headimgurl
        // Null or whitespace-only values are skipped, so the layout's default name and image stay
        // in place.
        if (!StringUtils.isTrimEmpty(wxNick))
            findViewById<TextView>(R.id.tv_name).text = wxNick
        if (!StringUtils.isTrimEmpty(wxHead)) {
            findViewById<android.widget.ImageView>(R.id.iv_avatar).displayImageAvatar(wxHead, R.drawable.ic_avatar)
        }

        findViewById<TextView>(R.id.tv_unbind).setOnClickListener {
            // The request is tied to the lifecycle, and only a success block is given. On any
            // other outcome the screen stays open.
            UserModelApi().unbindWx(bindToLifecycle()) {
                success {
                    ToastUtils.showLong("解绑成功")
                    // Only the result code is returned. The cached user fields are not changed
                    // here.
                    setResult(100)
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // MobclickAgent.onResume is paired with onPause below, so each visible period of this
        // screen is reported.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unbind_wx
    }
}
