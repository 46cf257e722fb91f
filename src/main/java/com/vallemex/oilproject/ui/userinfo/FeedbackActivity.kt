/*
 * Sends the text typed into et_content to MineModelApi.proposal when the submit button is tapped,
 * or shows a bottom toast asking for input if the box is empty. The request is bound to the
 * screen's lifecycle through bindToLifecycle(). On success a confirmation toast appears and the
 * screen closes.
 */
package com.vallemex.oilproject.ui.userinfo

import android.view.Gravity
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.network.api.MineModelApi
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseFragmentActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    // Set in initView, so commitData must not run before initView has run.
    lateinit var api: MineModelApi

    override fun initView() {
        api = MineModelApi()
        btn_submit.setOnClickListener {
            // Only zero length counts as empty, so whitespace is sent: "  " has length 2 and goes
            // to commitData.
            val length = et_content.text.toString().length
            if (length > 0) {
                commitData()
            } else {
                val msg: CharSequence = "请输入反馈内容"
                if (msg.isNotEmpty()) {
                    // The toast sits 80 px above the bottom edge.
                    ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                    ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = msg
                }
            }
        }
    }

    private fun commitData() {
        // finish() sits only in the success block, so the screen stays open with its text unless
        // the call succeeds.
        api.proposal(
            et_content.text.toString(),
            bindToLifecycle(),
            {
                success {
                    val msg: CharSequence = "提交成功"
                    if (msg.isNotEmpty()) {
                        ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                        ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = msg
                    }
                    finish()
                }
            }
        )
    }
}
