/*
 * Runs the withdrawal screen, where the user picks one of four fixed amounts and requests a payout
 * through the channel with id "3", the Alipay radio option. Each onResume, after a short delay,
 * getData loads the balance into manyfortune and tv_withdraw and shows the Alipay row if that
 * channel is offered. Amount taps are checked against manyfortune. On confirm, a user with no id
 * number on record first sends name and number through UserInfoApi, and withDrawals runs only when
 * that call succeeds. A response code other than "success" opens a dialog that starts Alipay
 * binding, which reports back through mHandler.
 */
package com.vallemex.oilproject.ui.welfare

import android.content.Intent
import android.os.Handler
import android.text.SpannableString
import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.entity.Withdraw
import com.vallemex.oilproject.network.api.UserInfoApi
import com.vallemex.oilproject.network.api.WelfareModelApi
import com.vallemex.oilproject.ui.adapter.SpaceItemDecoration
import com.vallemex.oilproject.ui.adapter.WithdrawAdapter
import com.vallemex.oilproject.util.UserInfoUtil
import com.vallemex.oilproject.util.ali.AliAuthHelper
import com.vallemex.oilproject.util.eventbus.WithDrawSuccessMessage
import com.vallemex.oilproject.util.update.IdCardAgreementDialogUtil
import com.vallemex.oilproject.view.HintTwoButtonDialog

import kotlinx.android.synthetic.main.activity_withdraw.*

import me.jessyan.autosize.utils.AutoSizeUtils

import org.greenrobot.eventbus.EventBus

//底部显示自定义样式的长提示
private fun showCustomToast(msg: CharSequence) {
    // An empty message shows nothing; otherwise bottom gravity is set before each show, and the
    // text goes into tv_msg of the custom toast layout.
    if (msg.isNotEmpty()) {
        ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
        ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = msg
    }
}

class WithdrawActivity : BaseFragmentActivity() {

    //是否是第一次认证，用于是否显示对话框提示
    private var isFirstTixian:Boolean = false

    //是否认证了身份证
    var isAuthIdNumber:Boolean = false

    //我的福粒
    var manyfortune:String = "0.00"

    override fun initView() {

        // The agreement dialog appears only when the launching intent sets EXTRA_FIRST_TIXIAN to
        // true.
        isFirstTixian = intent.getBooleanExtra(EXTRA_FIRST_TIXIAN, false)
        if (isFirstTixian){
            IdCardAgreementDialogUtil.showIdCardAgreementDiaog(this)
            isFirstTixian = false
        }
        var userInfoBean = UserInfoUtil.getUser()
        val idNumber = userInfoBean.id_number.toString()
        // A null id_number turns into the text "null" through toString, so only a stored value
        // counts as verified.
        isAuthIdNumber = idNumber != "null"

        if (isAuthIdNumber){
            // INVISIBLE hides the identity inputs but keeps their space in the layout.
            ll_id_number_auth.visibility = View.INVISIBLE
            cb_check.isChecked = true
        }else{
            cb_check.isChecked = false
        }


        rv_withdraw.setHasFixedSize(true)
        rv_withdraw.layoutManager = GridLayoutManager(this,2)
        // AutoSizeUtils converts 30 mm layout units to pixels for the item spacing.
        rv_withdraw.addItemDecoration(SpaceItemDecoration(AutoSizeUtils.mm2px(this,30f)))
        rv_withdraw.adapter = mAdapter

        center_title.text = "提现"
        left_back.setOnClickListener {
            finish()
        }
        //固定的提现金额选项
        mData.add(Withdraw("10","10"))
        mData.add(Withdraw("20","20"))
        mData.add(Withdraw("50","50"))
        mData.add(Withdraw("100","100"))
        // The options are added after the adapter is attached, so the adapter must be notified.
        mAdapter.notifyDataSetChanged()

        mAdapter.setOnItemClickListener { adapter, view, position ->
            //提现金额超过我的福粒时不可选择
            val withdraw = mData[position]
            // Both sides are whole numbers, so a balance of "55.80" becomes 55: 50 can be selected
            // and 100 is refused. Until getData returns, manyfortune is "0.00", so every option is
            // refused.
            if (withdraw.amt.toInt()> manyfortune.toDouble().toInt()){
                showCustomToast("您的福粒数量不够，无法提现")
            }else{
                mAdapter.selectItem = mData[position]
            }

        }


        // Checks run in a fixed order: payment method, then amount, then identity, then the
        // agreement checkbox. The first check that fails shows its toast and stops.
        tv_confirm.setOnClickListener {
            //判断是否选择支付宝
            val rb_alipay = findViewById<RadioButton>(R.id.rb_order_confirm_alipay)
            val isAlipayCheck = rb_alipay.isChecked
            if (isAlipayCheck){
                if (mAdapter.selectItem != null){
                    if (isAuthIdNumber){
                        withDrawals("3")
                    }else{
                        if (et_name.text.toString().isNotEmpty()){
                            if (et_num.text.toString().isNotEmpty()){
                                if (cb_check.isChecked){
                                    //请求后端保存身份证信息
                                    val userInfoApi = UserInfoApi()
                                    // The withdrawal is sent only after the server accepts the
                                    // identity. The entered name and number are then written into
                                    // the cached user.
                                    userInfoApi.setIdNumber(et_name.text.toString(),et_num.text.toString(),bindToLifecycle(),{
                                        success {
                                            withDrawals("3")
                                            userInfoBean.id_number = et_num.text.toString()
                                            userInfoBean.name = et_name.text.toString()
                                            UserInfoUtil.saveUserInfo(userInfoBean)
                                        }
                                        fail {
                                            showCustomToast("身份认证失败请重试")
                                        }
                                    })
                                }else{
                                    showCustomToast("请先进行身份认证后再申请提现")
                                }
                            }else{
                                showCustomToast("请先进行身份认证后再申请提现")
                            }
                        }else{
                            showCustomToast("请先进行身份认证后再申请提现")
                        }
                    }
                }else{
                    showCustomToast("请选择提现金额")
                }
            }else{
                showCustomToast("请选择提现方式")
            }

        }
        tv_agreement.setOnClickListener {
            IdCardAgreementDialogUtil.showIdCardAgreementDiaog(this)
        }


    }
    internal fun withDrawals(withdrawchannnel:String){
        // With no item selected, an empty amount is sent.
        mApi.newwithdrawals(withdrawchannnel,mAdapter.selectItem?.amt?:"",bindToLifecycle(),{
            success {
                // Any code other than "success" is handled as an unbound Alipay account.
                if (it.code =="success"){
                    // The surplus is the shown integer balance minus the selected item's use
                    // value. For example, a shown "55" and a use of "50" give 5.
                    startActivity(Intent(this@WithdrawActivity, WithdrawSuccessActivity::class.java).putExtra("money",mAdapter.selectItem?.amt?:"").putExtra("channel","3").putExtra("surplus",tv_withdraw.text.toString().toDouble().toInt()-(mAdapter.selectItem?.use?.toInt() ?:0)))
                    EventBus.getDefault().post(WithDrawSuccessMessage())
                    finish()
                }else{
                    HintTwoButtonDialog(this@WithdrawActivity,"账号未绑定！",SpannableString("您的支付宝账号暂未绑定\n完成绑定后即可提现"),"返回","立即绑定",
                            {}, {
                        // The binding result goes to mHandler, whose callback shows the success
                        // toast.
                        AliAuthHelper.aliAuth(this@WithdrawActivity, mHandler)
                    },R.layout.dialog_two_button_hint).show()
                }

            }
        })
    }
    /**
     * The lambda passed to AliAuthHelper.getHandler shows the bound-account toast.
     */
    val mHandler = AliAuthHelper.getHandler(this){
        showCustomToast("绑定成功")
    }
    private val mData = mutableListOf<Withdraw>()

    /**
     * The adapter is created on first use in initView and shares the mData list, so changes to
     * mData appear after a notify.
     */
    val mAdapter by lazy {
        WithdrawAdapter(mData)
    }
    private val mApi by lazy {
        WelfareModelApi()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw
    }

    override fun onResume() {
        super.onResume()
        //获取我的福粒
        Handler().postDelayed({
            getData()
        },200)

    }

    private fun getData() {
        mApi.myfortune(bindToLifecycle(),{
            success {
                // The raw string is kept for the amount checks, and the view shows the truncated
                // integer.
                manyfortune = it.manyfortune
                tv_withdraw.text = it.manyfortune.toDouble().toInt().toString()
            }
        })

        mApi.withdrawalschannel(bindToLifecycle(),{
            success {
                // Only channel id "3" is acted on, making the Alipay row visible. This code never
                // hides the row again.
                if (it.size>0){
                    for (entity in it){
                        when(entity.id){
                            "3" ->{
                                rl_order_confirm_alipay.visibility = View.VISIBLE
                            }
                        }
                    }
                }

            }
        },"")
    }

    companion object {
        /**
         * The intent extra key that getBooleanExtra reads in initView.
         */
        const val EXTRA_FIRST_TIXIAN = "tixian"
    }
}
