/*
 * Runs the payment step for an existing order. It reads the order id, amount and payment deadline
 * from the launching intent and lets the user pick Alipay or WeChat with two radio buttons that
 * uncheck each other. On confirm it asks the server for payment parameters, then either runs the
 * Alipay SDK on a worker thread, whose result returns to the main thread through mHandler, or
 * builds a WeChat PayReq and hands it to the WeChat app. A receiver registered in onResume closes
 * the screen when the pay-success broadcast arrives. Back and the title's back button both go
 * through a confirmation dialog.
 */
package com.vallemex.oilproject.ui.order

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bestpay.app.PaymentTask
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.entity.PayInfoBean
import com.vallemex.oilproject.network.api.OilSiteModelApi
import com.vallemex.oilproject.network.api.PayApi
import com.vallemex.oilproject.util.AliPayUtils
import com.vallemex.oilproject.util.Msg
import com.vallemex.oilproject.util.Utils
import com.vallemex.oilproject.util.UtilsStyle
import com.vallemex.oilproject.wxapi.PayResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_order_pay.*
import org.json.JSONObject

class OrderPayActivity : BaseFragmentActivity(), View.OnClickListener {



    /**
     * Set to true right after a WeChat payment request has been sent.
     */
    var thirdPayFlag : Boolean = false

    private lateinit var siteApi: OilSiteModelApi

    /**
     * Tag for the message that the Alipay thread posts; handleMessage does not check it.
     */
    private val SDK_PAY_FLAG = 1

    var orderId: String = ""
    var ordertypeId: String = "0"
    var real_pay_amt: Double = -1.0
    /**
     * Method code sent to the server: "3" for Alipay and "2" for WeChat, set by the radio
     * listeners; "4" sends checkValues to toYzhPay instead.
     */
    var pay_method = "-1"
    var time: String = ""

    lateinit var api: IWXAPI

    /**
     * Finishes this screen on any broadcast that matches the filter built in initReceiver.
     */
    val mScannerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    /**
     * Becomes "1" once a payment attempt passes the checks in checkValues.
     */
    var haveActivity = "0"

    /**
     * Tapping either row checks its radio button, which fires the listeners that record
     * pay_method; the pay button starts validation.
     */
    override fun onClick(v: View?) {
        if (v == rl_order_confirm_alipay) {
            rb_order_confirm_alipay.isChecked = true
        } else if (v == rl_order_confirm_wechat) {
            rb_order_confirm_wechat.isChecked = true
        } else if (v == tv_pay_order) {
            checkValues()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_pay
    }

    override fun initView() {

        UtilsStyle.statusBarLightMode(this)

        rl_order_confirm_alipay.setOnClickListener(this)
        rl_order_confirm_wechat.setOnClickListener(this)
        tv_pay_order.setOnClickListener(this)

        left_back.setOnClickListener {
            showWarningDialog()
        }

        center_title.text = "订单支付"

        // Only the checked state acts, so unchecking a button leaves pay_method at the last
        // checked method.
        rb_order_confirm_alipay.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                pay_method = "3"
                rb_order_confirm_wechat.isChecked = false
            }
        }

        rb_order_confirm_wechat.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                pay_method = "2"
                rb_order_confirm_alipay.isChecked = false
            }
        }

        // Must come after the listeners are attached, so this default selection also sets
        // pay_method to "3".
        rb_order_confirm_alipay.isChecked = true

        siteApi = OilSiteModelApi()

        // The launching intent is expected to supply ORDER_ID, AMOUNT and TIME; a missing AMOUNT
        // reads as 0.0.
        orderId = intent.getStringExtra("ORDER_ID")

        real_pay_amt = intent.getDoubleExtra("AMOUNT", 0.00)

        time = intent.getStringExtra("TIME")

        // Shows the raw Double text, so 12.5 is shown as "¥12.5" and 30.0 as "¥30.0".
        tv_order_confirm_pay_amt.text = "¥$real_pay_amt"
    }

    /**
     * The message names the deadline from TIME, or asks a generic question when TIME is empty;
     * confirming opens the order list and closes this screen, and cancelling keeps the user here.
     */
    fun showWarningDialog() {

        val warningHint: String = "若您的订单在" + time + "前未支付，该订单将被取消，请尽快完成支付。"

        CustomDialog(this, object : CustomDialog.CommonCallback {
            override fun onDeductConfirm() {
                startActivity(Intent(this@OrderPayActivity, OrderListActivity::class.java))
                finish()
            }

            override fun onDeductCancel() {}
        }, "      确定退出？", if (time.isEmpty()) "是否确定退出支付？" else warningHint, "继续支付", "确定离开").show()
    }




    /**
     * Checks that a method is chosen and, for WeChat, that the WeChat app is installed; only then
     * does it dispatch the payment.
     */
    private fun checkValues() {

        if (!rb_order_confirm_wechat.isChecked && !rb_order_confirm_alipay.isChecked) {
            ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
            ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "请选择支付方式"
            return
        }

        if (rb_order_confirm_wechat.isChecked) {
            if (!Utils.isWeixinAvilible(this)) {
                ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "您还未安装微信客户端！"
                return
            }
        }

        haveActivity = "1"

        if (pay_method != "4") {
            getPay(pay_method)
        } else {
            toYzhPay()
        }
    }

    fun getPay(pay_method: String) {

        // Same text as the shown amount, e.g. 12.5 becomes "12.5".
        val amount = real_pay_amt.toString() + ""

        // The response is handled inside runOnUiThread because it shows toasts and starts the SDK
        // calls from there.
        siteApi.PayOil(orderId, amount, pay_method, bindToLifecycle(), {

            success {
                runOnUiThread {

                    // 将 package 字段改名为 ppp 后再解析
                    val obj = JSONObject(it.replace("package", "ppp"))

                    val bean = PayInfoBean()
                    bean.status = obj.optBoolean("Status")
                    // A failed or incomplete answer may lack the fields below; it is shown as a
                    // failure and no payment starts.
                    if (!bean.status) {
                        ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                        ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "支付失败"
                        return@runOnUiThread
                    }
                    bean.payStatus = obj.getInt("PayStatus")
                    bean.outOrderNo = obj.getString("OutOrderNo")
                    bean.message = obj.getString("Message")
                    bean.transactionId = obj.getString("TransactionId")
                    bean.totalFee = obj.getDouble("TotalFee")
                    bean.payParam = PayInfoBean.PayParamBean()

                    // In a successful answer all keys are required on both branches, because the
                    // JSONObject getters throw when a key is missing. An Alipay response therefore
                    // still needs PayParam and all its fields.
                    val jsonObject = obj.getJSONObject("PayParam")
                    bean.payParam?.appid = jsonObject.getString("appid")
                    bean.payParam?.partnerid = jsonObject.getString("partnerid")
                    bean.payParam?.prepayid = jsonObject.getString("prepayid")
                    // The replace before parsing changes every "package" in the raw text, values
                    // as well as keys, so the WeChat package value is read here under the name
                    // ppp.
                    bean.payParam?.ppp = jsonObject.getString("ppp")
                    bean.payParam?.noncestr = jsonObject.getString("noncestr")
                    bean.payParam?.timestamp = jsonObject.getString("timestamp")
                    bean.payParam?.sign = jsonObject.getString("sign")
                    // AlipayParam is a string that holds JSON; the Alipay branch parses it again
                    // to build the SDK order string.
                    bean.alipayParam = obj.getString("AlipayParam")

                    // Any method other than "3" is treated as WeChat here.
                    if (pay_method == "3") {
                        val orderInfo = JSONObject(bean.alipayParam.toString())
                        aliPayStart(AliPayUtils.getOrderString(orderInfo))
                    } else {


                        if (bean.payParam?.appid == null) {
                            ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                            ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "支付失败"
                            return@runOnUiThread
                        }

                        // These values are saved before sendReq, so they are already stored when
                        // the WeChat app takes over.
                        SPUtils.getInstance().put("appid", bean.payParam?.appid.toString())
                        SPUtils.getInstance().put("ordertypeId", ordertypeId)
                        SPUtils.getInstance().put("orderId", orderId)

                        // The API object is created without an app id, then registered with the
                        // app id returned by the server.
                        api = WXAPIFactory.createWXAPI(this@OrderPayActivity, null)
                        api.registerApp(bean.payParam?.appid)

                        // Each request field is copied from PayParam; packageValue takes the
                        // renamed ppp field.
                        val req = PayReq()
                        req.appId = bean.payParam?.appid
                        req.partnerId = bean.payParam?.partnerid;
                        req.prepayId = bean.payParam?.prepayid
                        req.packageValue = bean.payParam?.ppp
                        req.nonceStr = bean.payParam?.noncestr
                        req.timeStamp = bean.payParam?.timestamp
                        req.sign = bean.payParam?.sign


                        SPUtils.getInstance().put("OrderID", orderId)

                        // No result is read here; the shown code closes this screen after WeChat
                        // payment only through the pay-success broadcast.
                        api.sendReq(req)

                        thirdPayFlag = true
                    }
                }
            }
        })

    }

    /**
     * Listens only for the "com.vallemex.order.pay.success" action.
     */
    private fun initReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.vallemex.order.pay.success")
        registerReceiver(mScannerReceiver, filter)

    }

    override fun onResume() {
        super.onResume()
        // The receiver closes this screen when the "com.vallemex.order.pay.success" broadcast arrives.
        // It is unregistered in onDestroy.
        initReceiver()

    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mScannerReceiver)
    }

    /**
     * Gets payment data for the order from PayApi and passes it unchanged to the Bestpay
     * PaymentTask; the order id is sent as both the first and the third argument.
     */
    private fun toYzhPay() {
        val api = PayApi()
        api.openH5Payments(orderId, real_pay_amt.toString(), orderId, bindToLifecycle(), {
            success {

                PaymentTask(this@OrderPayActivity).pay(it)
            }
        })
    }

    /**
     * Created while the activity is being built, so the no-argument Handler is bound to the main
     * looper and Alipay results are handled on the UI thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            Msg.e("判断" + System.currentTimeMillis().toString())
            // msg.obj is the map returned by payV2 in aliPayStart.
            val payResult = PayResult(msg.obj as Map<String, String>)
            val resultInfo = payResult.result// 同步返回需要验证的信息
            val resultStatus = payResult.resultStatus
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Msg.e("判断结束跳详情" + System.currentTimeMillis().toString())

                //传递订单ID
                val intent =
                    Intent()
                        .setClass(this@OrderPayActivity, PayOrderSuccessActivity::class.java)
                // The success screen gets the order id, and this screen finishes so Back does not
                // return to a paid order.
                intent.putExtra("orderId", orderId)
                startActivity(intent)
                finish()
                ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "支付成功"
            } else if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "支付取消"
            } else {
                ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "支付失败"
            }
        }
    }

    /**
     * Back never closes the screen directly; it goes through the same exit dialog as the title's
     * back button.
     */
    override fun onBackPressed() {
        showWarningDialog()
    }


    /**
     * 支付宝支付调用
     * @param orderInfo
     * 订单信息
     */
    internal fun aliPayStart(orderInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread and sends the
        // result map back to mHandler.
        val payRunnable = Runnable {
            val msg = Message()
            msg.what = SDK_PAY_FLAG

            Msg.e("调用" + System.currentTimeMillis().toString())
            // 构造PayTask 对象
            val alipay = PayTask(this)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)

            Msg.e("结果" + System.currentTimeMillis().toString())

            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 在子线程中调用
        val alipayThread = Thread(payRunnable)
        // A new thread is started for each payment attempt and is not kept or stopped by this
        // activity.
        alipayThread.start()

    }
}
