/*
 * Shows the user's two balances and the exchange rule text, and lets the user exchange one
 * balance, open a withdrawal or open the record screen. Loading goes through getData, which
 * fetches the balances via getMyfortune and the rule HTML. A confirmed dialog calls
 * exchangeFortune, which reloads everything through getData on success. A withdraw-success event
 * on the EventBus refreshes only the balances. The activity registers with the bus in onCreate and
 * unregisters in onDestroy, so events reach it only between those two calls.
 */
package com.vallemex.oilproject.ui.welfare

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableString
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.network.WebUrlConstant
import com.vallemex.oilproject.network.api.WelfareModelApi
import com.vallemex.oilproject.ui.gift.CourseHelper
import com.vallemex.oilproject.util.eventbus.WithDrawSuccessMessage
import com.vallemex.oilproject.view.HintDialog
import com.vallemex.oilproject.view.NewCustomDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WelfareExchangeActivity : BaseFragmentActivity() {
    private var hanlder = Handler()
    override fun initView() {
        findViewById<TextView>(R.id.center_title).text = "福粒兑换"
        findViewById<Button>(R.id.right_icon).text = "兑换记录"
        findViewById<ImageView>(R.id.left_back).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.right_icon).setOnClickListener {
            startActivity(Intent(this@WelfareExchangeActivity,WelfareRecordActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_cash_granule).setOnClickListener {
            showHintDialog()
        }
        // Evaluated once during initView; the click listener captures this value, so every tap
        // passes the same flag to WithdrawActivity.
        val isFirstTiXian = CourseHelper.showCourseDialog(this,"tixian", WebUrlConstant.TIXIAN_COURSE_URL)
        findViewById<TextView>(R.id.tv_cash).setOnClickListener {
            val intent = Intent(this@WelfareExchangeActivity, WithdrawActivity::class.java)
            intent.putExtra(WithdrawActivity.EXTRA_FIRST_TIXIAN, isFirstTiXian)
            startActivity(intent)
        }
        // The first load runs 300 ms after the views are set up rather than right away.
        Handler().postDelayed({
            getData()
        },300)
    }

    private fun showHintDialog(){
        // Only the confirm button triggers the exchange; the cancel callback does nothing here.
        NewCustomDialog(this, object : NewCustomDialog.CommonCallback {
            override fun onDeductConfirm() {
                exchangeFortune()
            }

            override fun onDeductCancel() {

            }
        },"提示","您是否确认兑换福粒，兑换后将不能撤销？","取消","确认兑换").show()
    }

    /**
     * 兑换福气值
     */
    private fun exchangeFortune(){
        mApi.manyfortune(this.bindToLifecycle(),{
            success {
                // Only the exact code "success" counts as done; any other code shows the
                // HintDialog instead.
                if (it.code == "success") {
                    val message: CharSequence = "兑换成功"
                    if (message.isNotEmpty()) {
                        ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                        ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = message
                    }
                    // Reloading through getData refreshes both balances and the rule text after
                    // the exchange.
                    getData()
                }else{
                    HintDialog(this@WelfareExchangeActivity, "福气值不足哦！", SpannableString("点击返回活动首页邀请好友\n\u3000获取更多福气和礼券吧"), "确定", {

                    }).show()
                }

            }
        })
    }

    internal fun getData() {
        getMyfortune()
        mApi.manyfortunerule(this.bindToLifecycle(), {
            success {
                // API 24 and up use the overload with flags; older releases fall back to the
                // single-argument form.
                val doc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)

                } else {
                    Html.fromHtml(it)
                }
                findViewById<TextView>(R.id.tv_manyfortunerule).text = doc
            }
            // If the request fails, the rule string bundled in resources is shown instead.
            fail {
                findViewById<TextView>(R.id.tv_manyfortunerule).text = getString(R.string.manyfortunerule)
            }
        }, "")
    }

    private fun getMyfortune() {
        mApi.myfortune(this.bindToLifecycle(), {
            success {
                // String replace strips every ".00" in the text, so "150.00" becomes "150", while
                // "150.50" is left as is.
                findViewById<TextView>(R.id.tv_blessing).text = it.fortune.toString().replace(".00","")
                findViewById<TextView>(R.id.tv_good_grain).text = it.manyfortune.toString().replace(".00","")
            }
        })
    }

    /**
     * Created on first use, which is the first getData or exchange call.
     */
    private val mApi: WelfareModelApi by lazy { WelfareModelApi() }

    /**
     * Delivered on the main thread, so updating TextViews here is allowed; only the balances are
     * refreshed, not the rule text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: WithDrawSuccessMessage) {
        getMyfortune()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this);
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    override fun getLayoutId(): Int = R.layout.activity_welfare_exchange

}
