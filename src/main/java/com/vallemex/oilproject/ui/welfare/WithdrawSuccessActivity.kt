/*
 * Shows a confirmation screen after a withdrawal request, filling its text from the "money" and
 * "surplus" intent extras and the current time; the right header button closes the screen.
 */
package com.vallemex.oilproject.ui.welfare

import android.graphics.Color
import android.view.View
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import kotlinx.android.synthetic.main.activity_withdraw_success.*
import java.text.SimpleDateFormat
import java.util.Date

class WithdrawSuccessActivity : BaseFragmentActivity() {
    override fun getLayoutId() = R.layout.activity_withdraw_success

    override fun initView() {
        // With the back arrow hidden, the right header button is the on-screen way out.
        left_back.visibility = View.GONE
        center_title.text = "申请提现详情"
        right_icon.text = "完成"
        right_icon.setTextColor(Color.parseColor("#FF6CB0F5"))
        right_icon.setOnClickListener {
            finish()
        }
        tv_money.text = "您已成功提交 ${intent.getStringExtra("money")}元 提现申请"
        tv_pay_method.text = "支付宝"
        // Shows 0 when no surplus extra was passed.
        tv_surplus.text = "" + intent.getIntExtra("surplus", 0)
        tv_time.text = SimpleDateFormat("yyyy/MM/dd  HH:mm:ss").format(Date())

    }

}
