/*
 * Shows the details of one order, identified by the "id" intent extra, and offers cancel, evaluate
 * and pay actions for it. On every resume, getOrderInfo queries the order with the stored
 * coordinates; its success callback stores the result in order and calls bindOrderDtail, which
 * sets button visibility, status text and colour, amounts and discount rows. The pay button reads
 * order, so it needs a load to have completed first. The cancel flow goes through a confirmation
 * dialog and ends the screen with RESULT_OK on success.
 */
package com.vallemex.oilproject.ui.order

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.idlestar.ratingstar.RatingStarView
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.network.api.OilSiteModelApi
import com.vallemex.oilproject.ui.evaluate.CommentActivity
import com.vallemex.oilproject.util.gone
import com.vallemex.oilproject.util.visible
import com.vallemex.oilproject.util.StringUtil

class OrderDetailActivity:BaseFragmentActivity() {
    lateinit var mMineModelApi: MineModelApi
    /**
     * Kept as the string from the intent; converted with toInt for cancel and comment, passed as a
     * string to the detail query and pay screen, and shown as the order number.
     */
    var orderId  = ""
    /**
     * Assigned only in the getOrderInfo success callback; reading it earlier, as the pay click or
     * bindOrderDtail would, throws because it is lateinit.
     */
    lateinit var order : OrderBean
    override fun getLayoutId(): Int {
        return  R.layout.activity_order_detail
    }

    override fun initView() {
        findViewById<TextView>(R.id.center_title).text="订单详情"
        findViewById<ImageView>(R.id.left_back).setOnClickListener {
            finish()
        }

        orderId = intent.getStringExtra("id")!!
        if (orderId.isNullOrEmpty()){
            // The toast sits 80 px above the bottom edge.
            ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
            ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "订单数据不正确"
        }
        // getOrderInfo dereferences this field, so it must be assigned before that method runs.
        mMineModelApi = MineModelApi()

        findViewById<TextView>(R.id.tv_order_cancel).setOnClickListener {
            // Only the dialog's confirm path sends the cancel request; on success the screen
            // reports RESULT_OK to its caller, shows a toast and closes.
            CustomDialog(this,object:CustomDialog.CommonCallback{
                override fun onDeductConfirm() {
                    OilSiteModelApi().cancelOrder(orderId.toInt(),bindToLifecycle(),{
                        success {
                            setResult(Activity.RESULT_OK)
                            ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                            ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "取消成功"
                            finish()
                        }
                    })
                }

                // Dismissing the dialog leaves the order untouched.
                override fun onDeductCancel() {

                }
            },"提示","订单取消后将无法恢复，是否确认取消该订单？").show()
        }
        // The comment screen receives the id as an Int under ORDER_ID, unlike the pay screen,
        // which gets it as a string.
        findViewById<TextView>(R.id.tv_order_evaluate).setOnClickListener {
            startActivity(Intent(this,CommentActivity::class.java).apply {
                putExtra("ORDER_ID", orderId.toInt())
            })
        }

        // Passes the id, an empty TIME and the loaded pay_amt, then closes this screen, so going
        // back from payment does not return here.
        findViewById<TextView>(R.id.tv_order_pay).setOnClickListener {
            startActivity(Intent(this,OrderPayActivity::class.java).apply {
                putExtra("ORDER_ID", orderId)
                putExtra("TIME", "")
                putExtra("AMOUNT", order.pay_amt)

            })
            finish()
        }
    }

    /**
     * Reloading on each resume means the view is rebound whenever the screen comes back to the
     * foreground, for example after the comment screen.
     */
    override fun onResume() {
        super.onResume()
        getOrderInfo()
    }
    private fun getOrderInfo(){
        val longitude = SPUtils.getInstance().getString(SPConstant.LONGITUDE).toDouble()
        val latitude = SPUtils.getInstance().getString(SPConstant.LATITUDE).toDouble()
        mMineModelApi.myOrderDetail(orderId,longitude,latitude,bindToLifecycle(),{
            success {
                order = it
                bindOrderDtail()
            }
        })
    }

    /**
     * The first when only ever turns buttons on (cancel and pay for status 0, evaluate for 1); the
     * refund when below then picks the status text, amount label and evaluate visibility.
     */
    private fun bindOrderDtail(){
        var status =""
        when(order.order_status){
            0->{
                findViewById<TextView>(R.id.tv_order_cancel).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_order_pay).visibility = View.VISIBLE
            }
            1->{
                findViewById<TextView>(R.id.tv_order_evaluate).visibility = View.VISIBLE

            }
        }
        //退款状态 0-未退款 1-已退款
        when(order.refund_status){
            // Refund status 0 or 6 defers to order_status; for example refund 0 with order 1 gives
            // "待评价", the paid-amount label and a visible evaluate button. Order statuses other
            // than -1 to 2 leave status empty, so the status text is cleared.
            0,6->{
                when(order.order_status){
                    -1->{
                        status = "已取消"
                        findViewById<TextView>(R.id.pay_status).text = "应付金额"
                        findViewById<TextView>(R.id.txOrderStatus).setTextColor(Color.parseColor("#999999"))
                        findViewById<TextView>(R.id.tv_order_evaluate).gone()
                    }
                    0->{
                        status = "待付款"
                        findViewById<TextView>(R.id.pay_status).text = "应付金额"
                        findViewById<TextView>(R.id.txOrderStatus).setTextColor(Color.parseColor("#FFAD00"))
                        findViewById<TextView>(R.id.tv_order_evaluate).gone()
                    }
                    1->{
                        status = "待评价"
                        findViewById<TextView>(R.id.txOrderStatus).setTextColor(Color.parseColor("#999999"))
                        findViewById<TextView>(R.id.pay_status).text = "实付金额"
                        findViewById<TextView>(R.id.tv_order_evaluate).visible()
                    }
                    2->{
                        status = "已完成"
                        findViewById<TextView>(R.id.txOrderStatus).setTextColor(Color.parseColor("#00AE6E"))
                        findViewById<TextView>(R.id.pay_status).text = "实付金额"
                        findViewById<TextView>(R.id.tv_order_evaluate).gone()
                    }
                }
            }
            1->{
                status = "已退款"
                findViewById<TextView>(R.id.pay_status).text = "实付金额"
                findViewById<TextView>(R.id.tv_order_evaluate).gone()
            }
            // Any of these refund states shows "退款中" whatever order_status is, and hides evaluate
            // even if the first when made it visible.
            2,3,4,5->{
                status = "退款中"
                findViewById<TextView>(R.id.pay_status).text = "实付金额"
                findViewById<TextView>(R.id.tv_order_evaluate).gone()
            }
        }
        // A refund_status outside 0 to 6 matches no branch, so this writes an empty string.
        findViewById<TextView>(R.id.txOrderStatus).text=status
        findViewById<TextView>(R.id.txDate).text=order.create_time
        findViewById<TextView>(R.id.txOrderNumber).text=orderId
        findViewById<TextView>(R.id.txStationName).text=order.site_name
        findViewById<TextView>(R.id.txStationAddress).text=order.siteaddress
        findViewById<TextView>(R.id.txBalanceMoney).text=StringUtil.getMoneyFormat(order.pay_amt)+"元"
        findViewById<TextView>(R.id.txOilMoney).text=StringUtil.getMoneyFormat(order.org_amt)+"元"
       // The first discount entry fills the coupon row and the second the platform row; null or
       // empty hides both rows, and a single entry hides only the platform row, e.g. one entry
       // with amt 5 shows "-5元".
       val mArrayList =  order.reduce_amt
        if (mArrayList==null||mArrayList.isEmpty()){
            findViewById<RelativeLayout>(R.id.layCouponMoney).gone()
            findViewById<RelativeLayout>(R.id.layPlatformReduce).gone()
        }else{
            findViewById<TextView>(R.id.txCouponDesc).text=mArrayList[0].name
            findViewById<TextView>(R.id.txCouponMoney).text="-"+mArrayList[0].amt+"元"
            if (mArrayList.size>1){
                findViewById<TextView>(R.id.tv_layPlatformReduce_label).text=mArrayList[1].name
                findViewById<TextView>(R.id.tvPlatformReduce).text="-"+mArrayList[1].amt+"元"
            }else{
                findViewById<RelativeLayout>(R.id.layPlatformReduce).gone()

            }

        }
        findViewById<TextView>(R.id.txStationAddress).text=order.siteaddress
        // The count is shown with the "单" suffix appended.
        findViewById<TextView>(R.id.cOliNum).text=order.ordercount.toString()+"单"
        // site_star is converted to a float for the rating view.
        findViewById<RatingStarView>(R.id.rating_star_view).setRating(order.site_star.toFloat())

    }

}
