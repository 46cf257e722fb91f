/*
 * Confirms a fuel order before payment. initParam reads the amount, gun, product and site id from
 * the launching intent, and getTicketList fetches the available discounts into a DiscountBean.
 * handlePlatformActivity and handleYhq turn that bean into UI state and two mutually exclusive
 * flags, one for the platform activity and one for the coupon, VIP card or gift card. Every change
 * of those flags goes through getReadyPayMoney, which asks the server for the payable amount and
 * stores it in real_pay_amt. The confirm button calls getOrder, which pays a zero-amount order at
 * once through getPay and otherwise hands the order to OrderPayActivity.
 */
package com.vallemex.oilproject.ui.order

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.CouponBean
import com.vallemex.oilproject.entity.DiscountBean
import com.vallemex.oilproject.entity.GiftCardBean
import com.vallemex.oilproject.entity.GunBean
import com.vallemex.oilproject.entity.ProductBean
import com.vallemex.oilproject.entity.VipCard
import com.vallemex.oilproject.network.api.OilSiteModelApi
import com.vallemex.oilproject.ui.OilCouponCenterActivity
import com.vallemex.oilproject.ui.coupon.AvailableCouponActivity
import com.vallemex.oilproject.util.DoubleUtil
import com.vallemex.oilproject.view.CheckView
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlinx.android.synthetic.main.activity_order_confirm_141.*

/**
 * OrderConfirmActivity
 * description:订单确认
 */
class OrderConfirmActivity : BaseFragmentActivity(), View.OnClickListener {
    // 是否选中平台优惠
    var is_platform_activity_discount_checked: Boolean = false

    // 是否选中优惠券优惠
    var is_yhq_discount_checked: Boolean = false

    // 优惠券userId
    var coupon_to_user_id = 0

    // 是否没有可使用优惠券
    var isNoUseYhq: Boolean = false

    // 获取到的优惠信息
    var discountBean: DiscountBean? = null;

    // 网络接口
    private lateinit var siteApi: OilSiteModelApi

    // 微信api
    lateinit var api: IWXAPI

    // 枪
    var gun: GunBean? = null

    // 油品
    var oil: ProductBean? = null

    // 原价
    var ori_amt: Double = 0.0

    // 支付价格
    var pay_amt: Double = 0.0

    // 预付款所需支付金额
    var real_pay_amt: Double = -1.0

    // 预付款支付中会额外使用的积分
    var real_coin_amt = 0.0

    /**
     * 生成的订单id
     */
    var orderId: String = ""
    // Set to "0" by getOrder when an order is created.
    var ordertypeId: String = "0"
    var create_time: String = ""
    // Copied from the created order's response and forwarded to OrderPayActivity as the "TIME"
    // extra.
    var order_expire_time: String = ""


    // 选中的某plt优惠券
    var voucher = "[{}]"
    // 传入的 id
    var mId = "0"
    //分享站位id
    var shareSiteUserId = "0"

    // 平台优惠id
    var platform_activity_id = "0"

    // 平台优惠价格
    var platform_activity_amt = "0"

    // 优惠券
    var couponList = arrayListOf<CouponBean>()
        // 会员
    var vipCardList = arrayListOf<VipCard>()

    // 礼品卡
    var giftCardList: ArrayList<GiftCardBean> = arrayListOf()
    // EXTRA_YHQ_TYPE and EXTRA_DISCOUNT_BEAN are the keys onActivityResult reads from the coupon
    // picker's result. The type value (0, 1, 2 or -1) decides which Parcelable class is read from
    // EXTRA_DISCOUNT_BEAN. REQUEST_CODE_YHQ marks the picker and REQUEST_CODE_GET_YHQ marks the
    // coupon center.
    companion object {
        // 从优惠券返回获取数据的类型
        const val EXTRA_YHQ_TYPE = "type"

        // 从优惠券返回获取数据的对象
        const val EXTRA_DISCOUNT_BEAN = "discount_bean"

        // 表示普通优惠券
        const val YHQ_DISOUNT = 0

        // 表示vip优惠
        const val VIP_DICOUNT = 1

        // 礼品卡
        const val GIFT_DICOUNT = 2;

        // 不使用优惠券
        const val DONT_USE_YHQ_DICOUNT = -1
        // 调取优惠券选择列表
        const val REQUEST_CODE_YHQ = 11

        // 获取优惠券
        const val REQUEST_CODE_GET_YHQ = 10;
    }

    // The synthetic view references used throughout come from the kotlinx.android.synthetic import
    // of this same layout, so changing this id also means changing that import.
    override fun getLayoutId(): Int = R.layout.activity_order_confirm_141

    // Only the confirm button and the back arrow reach this handler, because initListener
    // registers just those two views.
    override fun onClick(v: View?) {
        if (v == tv_confirm_order) {
            getOrder()
        } else if (v == left_back) {
            // Mirrors onBackPressed, so the on-screen arrow and the system back key behave the
            // same way.
            if (orderId.isNotEmpty()) {
                showWarningDialog();
            } else {
                finish();
            }
        }
    }

    // initParam must run before getTicketList, because the fetch reads mId, gun and ori_amt from
    // the intent. If the "gunInfo" extra is absent, gun!! in getTicketList throws.
    override fun initView() {
        center_title.text = "订单确认"
        setStatusBarColor("#ffffff");
        siteApi = OilSiteModelApi()
        initParam()
        initListener()
        getTicketList()
        cv_pt_discount_selected.setOnCheckChangeListener {

        }
        cv_yhq_discount_selected.setOnCheckChangeListener {

        }
        // The check views cannot be toggled directly. Selection changes only through the overlay
        // views v_click_yhq_discount and v_click_pt_discount, the coupon picker result and the
        // discount handlers.
        cv_yhq_discount_selected.setClickable(false);
        cv_pt_discount_selected.setClickable(false)
        // Opens the coupon center only while no coupon of any kind is available. Returning from it
        // with REQUEST_CODE_GET_YHQ triggers a refetch.
        tv_system_discount_info.setOnClickListener {
            if (isNoUseYhq) {
                startActivityForResult(Intent(this, OilCouponCenterActivity::class.java),
                        REQUEST_CODE_GET_YHQ);
            }
        }
        v_click_yhq_discount.setOnClickListener {
            selectCoupon();
        }
        // Tapping the platform area can only select it. The platform side becomes unselected only
        // when a coupon is chosen through setYhqCheck(true).
        v_click_pt_discount.setOnClickListener {
            if (!cv_pt_discount_selected.isCheck()) {
                setPtCheck(true);
            }
        }
    }

    /**
     * 选中优惠券
     */
    private fun setYhqCheck(it: Boolean) {
        // Keeps the two discounts mutually exclusive: true selects the coupon and clears the
        // platform discount, and false does the reverse. It always ends by requesting a new price
        // quote.
        is_yhq_discount_checked = it;
        cv_yhq_discount_selected.setCheck(it);
        is_platform_activity_discount_checked = !it;
        cv_pt_discount_selected.setCheck(!it);
        getReadyPayMoney();
    }

    /**
     * 选中平台优惠
     */
    private fun setPtCheck(it: Boolean) {
        // Mirror of setYhqCheck: selecting the platform discount clears the coupon side, and the
        // method then re-quotes the price.
        is_platform_activity_discount_checked = it;
        cv_pt_discount_selected.setCheck(it);
        is_yhq_discount_checked = !it;
        cv_yhq_discount_selected.setCheck(!it);
        getReadyPayMoney();
    }

    /**
     * 调用优惠券访问
     */
    private fun selectCoupon() {
        // The picker receives all three lists plus the current coupon_to_user_id, so it can mark
        // the current choice. The lists are the ones handleYhq last stored; a category that came
        // back empty keeps its earlier content.
        if (!isNoUseYhq) {
            var intent = Intent(this, AvailableCouponActivity::class.java);
            intent.putParcelableArrayListExtra("bean", couponList)
            intent.putParcelableArrayListExtra("vip", vipCardList);
            intent.putParcelableArrayListExtra("gift", giftCardList);
            intent.putExtra("couponId", coupon_to_user_id)
            intent.putExtra("is_form_order_confirm", true)
            startActivityForResult(intent, OrderConfirmActivity.REQUEST_CODE_YHQ);
        }

    }

    /**
     * listener监听
     */
    private fun initListener() {
        tv_confirm_order.setOnClickListener(this);
        left_back.setOnClickListener(this);
    }

    /**
     * 参数获取
     */
    private fun initParam() {
        if (intent != null) {
            if (intent.extras != null) {
                if (intent.hasExtra("shareSiteUserId")) {
                    shareSiteUserId = intent?.getStringExtra("shareSiteUserId")!!
                }
                if (intent.hasExtra("amt")) {
                    pay_amt = intent.getStringExtra("amt")!!.toDouble()
                    // pay_amt, real_pay_amt and ori_amt all start equal to the incoming amount.
                    // Only real_pay_amt is later replaced by the server quote in getReadyPayMoney.
                    real_pay_amt = pay_amt;
                    ori_amt = pay_amt;
                    tv_order_confirm_ori_amt.text = "¥ ${pay_amt}"
                }
                if (intent.hasExtra("gunInfo")) {
                    gun = intent.getSerializableExtra("gunInfo") as GunBean?
                    tv_order_confirm_gun_number.text = "${gun?.number}   号"
                }
                if (intent.hasExtra("numInfo")) {
                    oil = intent.getSerializableExtra("numInfo") as ProductBean?
                    tv_order_confirm_oil_type.text = oil?.product_type_name
                    // Shows the discounted unit price next to the market price, both formatted
                    // through the mei_sheng string resource. The market price is drawn with a
                    // strike-through.
                    val text =
                            String.format(
                                    getString(R.string.mei_sheng), oil?.price.toString()
                            )
                    val marketText =
                            String.format(
                                    getString(R.string.mei_sheng), oil?.market_price.toString()
                            )

                    tv_order_confirm_discount_price.text = text
                    tv_order_confirm_ori_price.text = marketText
                    tv_order_confirm_ori_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG; // 删除线，中间一条横线

                }
                mId = intent?.getStringExtra("id")!!


            }

        }
    }

    /**
     * 选中优惠券后回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == OrderConfirmActivity.REQUEST_CODE_YHQ) {
            if (resultCode == Activity.RESULT_OK) {
                // Falls back to -1 when data is null or the extra is missing. No branch below
                // handles -1, so the label stays "don't use", the id stays 0, and the platform
                // discount is checked instead of the coupon side.
                val type = data?.getIntExtra(OrderConfirmActivity.EXTRA_YHQ_TYPE, OrderConfirmActivity.DONT_USE_YHQ_DICOUNT)
                        ?: OrderConfirmActivity.DONT_USE_YHQ_DICOUNT // 默认值 -1 表示不使用优惠券
                // Cleared before the branch, so a type that carries no bean leaves the id at 0.
                coupon_to_user_id = 0;
                var lableName = getString(R.string.dont_use_yhq);
                var discountValue = "";
                coupon_to_user_id = 0;
                when (type) {
                    OrderConfirmActivity.YHQ_DISOUNT -> {
                        // The !! throws if the type says coupon but the EXTRA_DISCOUNT_BEAN extra
                        // is missing. The same holds for the VIP and gift branches.
                        var bean = data?.getParcelableExtra<CouponBean>(OrderConfirmActivity.EXTRA_DISCOUNT_BEAN)!!
                        coupon_to_user_id = bean.coupon_to_user_id;
                        lableName = bean.name;
                        // A fixed-value coupon shows its face value and a percentage coupon shows
                        // its rate. For example, face_value 0.0 with discount_value 9.5 gives
                        // "9.5折", while face_value 10.0 gives "-¥10.0".
                        discountValue = if (bean.face_value == 0.0) "${bean.discount_value}折" else "-¥${bean.face_value}"

                    }
                    OrderConfirmActivity.VIP_DICOUNT -> {

                        var vipCard = data?.getParcelableExtra<VipCard>(OrderConfirmActivity.EXTRA_DISCOUNT_BEAN)!!
                        coupon_to_user_id = vipCard.coupon_to_user_id;
                        lableName = vipCard.name;
                        discountValue = "${vipCard.discount_value}折";

                    }
                    OrderConfirmActivity.GIFT_DICOUNT -> {
                        //点击礼品卡
                        var giftCard = data?.getParcelableExtra<GiftCardBean>(OrderConfirmActivity.EXTRA_DISCOUNT_BEAN)!!
                        lableName = giftCard.name;
                        coupon_to_user_id = giftCard.coupon_to_user_id;
                        discountValue = "${giftCard.discount_value}折";
                    }
                }
                tv_coupon_text.text = lableName;
                tvCouponDesc.text = discountValue;
                // Hides the get-coupons label once the picker returns a choice.
                tv_system_discount_info.visibility = View.GONE;
                // Any recognised type selects the coupon side; -1 selects the platform side.
                // Either way the price is re-quoted.
                setYhqCheck(type != OrderConfirmActivity.DONT_USE_YHQ_DICOUNT);
            }
        }
        // The coupon center may have granted new coupons, so the discount list is fetched again
        // whatever the result code.
        if (requestCode == OrderConfirmActivity.REQUEST_CODE_GET_YHQ) {
            getTicketList();
        }

    }

    /**
     * 支付订单，并跳转支付成功页面
     */
    fun getPay(orderId: String, real_pay_amt: String) {
        siteApi?.PayOil(
                orderId,
                real_pay_amt,
                "6", this.bindToLifecycle(), {
            success {
                val intent = Intent().setClass(this@OrderConfirmActivity, PayOrderSuccessActivity::class.java)
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                finish()
            }
        },
                "支付中，请稍后")
    }

    /**
     * 回退键, 提示取消支付
     */
    fun showWarningDialog() {
        // Confirming closes the screen; cancelling leaves the user on it.
        CustomDialog(
                this,
                object : CustomDialog.CommonCallback {
                    override fun onDeductConfirm() {
                        finish()
                    }

                    override fun onDeductCancel() {
                    }
                },
                "      确定退出？",
                "是否确认退出支付",
                "继续支付",
                "确定离开"

        ).show()
    }

    // The exit prompt appears only after getOrder has stored an orderId; before that, back simply
    // closes the screen.
    override fun onBackPressed() {
        if (orderId.isNotEmpty()) {
            showWarningDialog();
        } else {
            finish();
        }
    }

    /**
     * 订单请求
     */
    fun getOrder() {
        // Sends the selected discount id and "0" for the other, matching the ids getReadyPayMoney
        // used for the quote. For example, with the platform discount checked and
        // platform_activity_id "7", the request carries platform id "7" and coupon id "0". pay_amt
        // still equals the original amount, while real_pay_amt is the last quote, or the initial
        // amount if no quote has arrived yet.
        var paltform_activity_id =
                if (is_platform_activity_discount_checked) platform_activity_id else "0";
        var coupon_to_user_id =
                if (is_yhq_discount_checked) this.coupon_to_user_id.toString() else "0";
        siteApi?.order(
                site_id = mId.toInt(),
                gun_id = gun!!.gun_id!!,
                coupon_id = coupon_to_user_id,
                voucher = voucher,
                org_amt = ori_amt.toString(),
                pay_amt = pay_amt.toString(),
                real_pay_amt = real_pay_amt.toString(),
                real_coin_amt = "",
                pay_method = "",
                password = "",
                platform_activity_id = paltform_activity_id,
                shareSiteUserId = shareSiteUserId,
                lifecycle = this.bindToLifecycle(), listener = {
            success { order ->
                if (real_pay_amt == 0.0) {
                    // The exact comparison with 0.0 picks out a fully discounted order, which is
                    // paid immediately through getPay without opening the payment screen.
                    getPay(
                            orderId = order.id.toString(),
                            real_pay_amt = real_pay_amt.toString()
                    )
                } else {
                    orderId = order.id.toString()
                    // Throws if the response carries no expiry time.
                    order_expire_time = order.order_expire_time!!;
                    ordertypeId = "0"
                    startActivity(
                            Intent(
                                    this@OrderConfirmActivity,
                                    OrderPayActivity::class.java
                            ).apply {
                                putExtra(
                                        "ORDER_ID",
                                        orderId
                                )
                                putExtra(
                                        "TIME",
                                        order_expire_time
                                )
                            }.apply {
                                // AMOUNT is passed as a Double, unlike ORDER_ID and TIME, which
                                // are Strings.
                                putExtra(
                                        "AMOUNT",
                                        real_pay_amt
                                )
                            }

                    )
                    finish();
                }

            }
            fail {

            }
        }, msg = "请稍后")

    }

    /**
     * 获取优惠券
     */
    fun getTicketList() {
        // Clears the discount ids and flags first, so that stale selections from a previous fetch
        // cannot leak into the new quote. The user id is read from SPUtils under SPConstant.ID and
        // parsed with toInt, so a non-numeric stored value throws.
        resetDiscount();
        siteApi?.ticketList(
                user_id = SPUtils.getInstance()
                        .getString(SPConstant.ID).toInt(),
                site_id = mId.toInt(),
                gun_id = gun!!.gun_id!!,
                org_amt = ori_amt.toString(),
                lifecycle = this.bindToLifecycle(), listener = {

            success { it ->
                test(it)
                // The order of these steps matters. handlePlatformActivity sets
                // cv_pt_discount_selected, and handleYhq then reads that state to decide how to
                // draw the coupon area. getReadyPayMoney runs last so the quote uses the resulting
                // flags.
                runOnUiThread {
                    coupon_to_user_id = 0;
                    voucher = "[{}]";
                    discountBean = it;
                    handlePlatformActivity(it);
                    handleYhq(it, cv_pt_discount_selected.isCheck());
                    getReadyPayMoney();
                }


            }
        }, msg = "")

    }

    /**
     * 处理平台优惠
     */
    fun handlePlatformActivity(it: DiscountBean) {
        // Only the first platform activity is considered, and only when it is enabled. A null
        // platform_activity list makes the !! throw.
        if (it.platform_activity?.isNotEmpty()!! && it.platform_activity!!.get(
                        index = 0
                ).is_enabled
        ) {
            platform_activity_amt =
                    it.platform_activity!!.get(index = 0).platform_activity_amt.toString();
            platform_activity_id =
                    it.platform_activity!!.get(index = 0).id.toString();
            gr_pthd.visibility = View.VISIBLE;

            // The amount is shown with two decimals from DoubleUtil.getDoubleFormat behind "-¥".
            tv_platform_activity_amt.text = "-¥" + DoubleUtil.getDoubleFormat(
                    platform_activity_amt.toDouble(),
                    2
            );
            if (it.platform_activity!!.get(index = 0).is_checked) {
                cv_pt_discount_selected.setCheck(true)
                is_platform_activity_discount_checked = true;
            } else {
                // The flag is not written here, so it keeps the false value set by resetDiscount.
                cv_pt_discount_selected.setCheck(false);
            }

        } else {
            // With no enabled activity the group is hidden and platform_activity_id stays at the
            // "0" set by resetDiscount.
            gr_pthd.visibility = View.GONE;

        }

    }

    /**
     * 重置标记
     */
    private fun resetDiscount() {
        platform_activity_id = "0";
        coupon_to_user_id = 0;
        isNoUseYhq = false;
        is_yhq_discount_checked = false;
        is_platform_activity_discount_checked = false;
    }

    /**
     * 处理优惠券的操作
     */
    fun handleYhq(it: DiscountBean?, isHavePlatformActivity: Boolean) {
        // isNoUseYhq ends up false as soon as any of the three lists is non-empty. All three lists
        // must be non-null, or the !! throws.
        isNoUseYhq = true;
        if (it?.coupon_normal!!.size > 0) {
            isNoUseYhq = false;
        }
        if (it?.coupon_vip!!.size > 0) {
            isNoUseYhq = false;
        }
        if (it?.coupon_model4!!.size > 0) {
            isNoUseYhq = false;
        }
        var lableName = getString(R.string.dont_use_yhq);
        var discountString = "";
        // The second parameter is actually the platform check state. The no-coupon view is drawn
        // directly only when the platform discount is unchecked and no coupons exist.
        if (!isHavePlatformActivity && isNoUseYhq) {
            BindViewNoYhq()
        } else {
            // Sets the coupon flag without clearing the platform flag. If the server marks both a
            // platform activity and a coupon as checked, both flags are true and both ids are
            // sent.
            fun selectYhq() {
                cv_yhq_discount_selected.setCheck(true);
                is_yhq_discount_checked = true
            }
            if (it?.coupon_normal!!.size > 0) {
                // The normal list stops at the first checked coupon. The VIP and gift loops do not
                // stop, so within them the last checked entry wins.
                for (coupon in it?.coupon_normal!!) {
                    if (coupon.is_checked) {
                        coupon_to_user_id = coupon.coupon_to_user_id;
                        discountString =
                                if (coupon.face_value == 0.0) "${coupon.discount_value}折" else "-¥${coupon.face_value}"
                        selectYhq();
                        lableName = coupon.name;
                        break;
                    }
                }
                // The cast requires the bean to hold an ArrayList; any other List implementation
                // throws a ClassCastException.
                couponList = it?.coupon_normal as ArrayList<CouponBean>;
            }
            // Later categories override earlier ones: gift over VIP over normal. For example, a
            // checked normal coupon with id 3 and a checked VIP card with id 8 leave
            // coupon_to_user_id at 8 with the VIP card's name.
            if (it?.coupon_vip!!.size > 0) {
                for (vipCard in it?.coupon_vip!!) {
                    if (vipCard.is_checked) {
                        coupon_to_user_id = vipCard.coupon_to_user_id;
                        lableName = vipCard.name;
                        discountString = "${vipCard.discount_value}折";
                        selectYhq();
                    }
                }
                vipCardList = it?.coupon_vip as ArrayList<VipCard>;
            }
            if (it?.coupon_model4!!.size > 0) {
                for (giftCard in it.coupon_model4!!) {
                    if (giftCard.is_checked) {
                        coupon_to_user_id = giftCard.coupon_to_user_id;
                        lableName = giftCard.name;
                        discountString = "${giftCard.discount_value}折";
                        selectYhq();
                    }
                }
                giftCardList = it?.coupon_model4 as ArrayList<GiftCardBean>;
            }
            // When the platform discount is checked but no coupons exist, this draws the discount
            // view and then falls back to the no-coupon view through the isNoYhq argument.
            bindViewDiscount(isNoUseYhq, lableName, discountString);
        }

    }

    /**
     * 没有可用优惠券界面绘制
     */
    private fun BindViewNoYhq() {
        // Disables the coupon check and turns tv_system_discount_info into a blue get-coupons
        // link. The click listener in initView acts on that link only while isNoUseYhq is true.
        cv_yhq_discount_selected.setEnable(false);
        tv_system_discount_info.setClickable(true);
        tv_coupon_text.setText(getString(R.string.no_use_yhq));
        tv_coupon_text.setTextColor(
                ContextCompat.getColor(
                        OMApp.getInstance(),
                        R.color.color_text_gray_c6c6cb
                )
        )
        iv_yhq_arrow.setImageResource(R.mipmap.icon_yhfs_disabled);
        tv_system_discount_info.setText(getString(R.string.get_yhq));
        tv_system_discount_info.setTextColor(
                ContextCompat.getColor(
                        OMApp.getInstance(),
                        R.color.color_text_blue_6cb0f5
                )
        )
    }

    /**
     * 有优惠券时界面绘制
     */
    private fun bindViewDiscount(isNoYhq: Boolean, yhqLable: String, yhqValue: String) {
        // Restores everything BindViewNoYhq may have changed, such as the enabled state, arrow
        // icon and label text and color. The same views are reused across refetches, so a screen
        // that earlier had no coupons would otherwise stay greyed out.
        cv_yhq_discount_selected.setEnable(true)
        tv_system_discount_info.setClickable(false);

        tv_coupon_text.setText(yhqLable);
        tv_coupon_text.setTextColor(
                ContextCompat.getColor(
                        OMApp.getInstance(),
                        R.color.color_text_gray_c6c6cb
                )
        )
        tvCouponDesc.setText(yhqValue);
        iv_yhq_arrow.setImageResource(R.mipmap.icon_yhfs_nor);
        tv_system_discount_info.setText(getString(R.string.system_discount_info_label));
        tv_system_discount_info.setTextColor(
                ContextCompat.getColor(
                        OMApp.getInstance(),
                        R.color.color_text_gray_c6c6cb
                )
        )
        if (isNoYhq) {
            BindViewNoYhq();
        }

    }

    /**
     * 获取应支付金额
     */
    fun getReadyPayMoney() {


        // Uses the same flag-to-id rule as getOrder, so the quote and the created order agree on
        // the discount. The coin amount requested is always "0".
        var paltform_activity_id =
                if (is_platform_activity_discount_checked) platform_activity_id else "0";
        var coupon_to_user_id =
                if (is_yhq_discount_checked) this.coupon_to_user_id.toString() else "0";
        siteApi?.apply {
            readyPayMoney(
                    site_id = mId.toInt(),
                    gun_id = gun!!.gun_id!!,
                    coupon_id = coupon_to_user_id,
                    voucher = voucher,
                    org_amt = ori_amt.toString(),
                    youbi = "0",
                    platform_activity_id = paltform_activity_id,
                    lifecycle = this@OrderConfirmActivity.bindToLifecycle(), listener = {
                success {
                    runOnUiThread {
                        // Both values are required in the response; the !! throws if either is
                        // null.
                        real_pay_amt = it.real_pay_amt!!;
                        real_coin_amt = it.real_coin_amt!!;
                        // The unit-price discount label is updated only when the reduction is
                        // non-zero, so an earlier non-zero text stays visible if a later quote
                        // returns 0.0.
                        if (it.platform_reduce_amt != 0.0) {
                            tv_danjia_zhi_discount.text = String.format(
                                    getString(R.string.danjia_zhi_discount),
                                    DoubleUtil.getDoubleFormat(
                                            it.platform_reduce_amt,
                                            2
                                    )
                            );
                        }
                        // The displayed amount is real_pay_amt formatted to two decimals. getOrder
                        // later sends this same stored value.
                        tv_order_confirm_pay_amt.text = DoubleUtil.getDoubleFormat(
                                real_pay_amt,
                                2
                        )
                    }
                }
            }, msg = ""
            )

        }
    }


    fun test(discountBean: DiscountBean) {

    }
}
