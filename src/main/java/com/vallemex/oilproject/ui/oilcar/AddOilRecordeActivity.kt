/*
 * Collects one refuelling entry (time, fuel grade, tank state, price, amount paid, litres, mileage
 * and car) and posts it through OilWearModelApi.addNewOtherRecord. initView wires the inputs
 * first. When the launching intent carries extras, it then fills the form from a RecordLocalBean
 * and switches to edit mode, and last it calls getCarList, which picks the car shown on the card.
 * The flags isFull, isWaring and isFroget are shared by the tank-state click handlers, the prefill
 * and onSaveRecord, which sends them as "0"/"1" strings. Editing price or amount recomputes
 * litres, and onSaveRecord checks the fields in a fixed order, stopping at the first empty one.
 */
package com.vallemex.oilproject.ui.oilcar

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.InputFilter
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.entity.CarListBean
import com.vallemex.oilproject.entity.RecordLocalBean
import com.vallemex.oilproject.entity.SaveOliRecord
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.api.OilWearModelApi
import com.vallemex.oilproject.ui.pop.SelectListFactory
import com.vallemex.oilproject.ui.pop.SelectWindowModel
import com.vallemex.oilproject.util.CashierInputFilter
import com.vallemex.oilproject.util.StringUtil
import com.vallemex.oilproject.util.addTextChangedListener
import com.vallemex.oilproject.util.showToast
import kotlinx.android.synthetic.main.activity_add_oil_recorde.*

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class AddOilRecordeActivity : BaseFragmentActivity() {
    /**
     * Parallel to names by index: initGunData pairs ids[i] with names[i], so both arrays need the
     * same length. The chosen id becomes mIdOilGun, where "0" means nothing chosen, so no id here
     * may be "0".
     */
    internal var ids = arrayOf("10", "11", "12", "20")
    internal var names = arrayOf("92#", "95#", "98#", "0#")
    lateinit var mOilWearModelApi: OilWearModelApi
    var mTankData: ArrayList<SelectWindowModel>? = null

    private fun showToast(msg: String) = msg.showToast()

    /**
     * Tank-state flags, each 0 or 1. The click handlers keep isFroget exclusive with the other
     * two, while isFull and isWaring may both be 1; onSaveRecord requires at least one flag set.
     */
    private var isFroget = 0
    private var isWaring = 0
    private var isFull = 0
    var isEdit = false
    /**
     * Empty for a new record until getCarList picks a car; onSaveRecord refuses an empty value.
     */
    var carId = ""
    private var pvTime: TimePickerView? = null

    var mOilGun: ArrayList<SelectWindowModel>? = null
    var mSelectGunFactory: SelectListFactory? = null
    /**
     * "0" is the no-selection sentinel that onSaveRecord rejects; otherwise it holds one of the
     * ids entries or the prefilled record's product type.
     */
    var mIdOilGun = "0"
    /**
     * Always in "yyyy-MM-dd HH:mm" form and mirrored in data_time; sent as the record time.
     */
    internal var oilTime: String? = null
    var mCarListBean: CarListBean? = null

    var currentTankCondition = "0"

    private var mData: RecordLocalBean? = null

    /**
     * Filled in child order from btn_oil_status. The handlers and the prefill address entries 0, 1
     * and 2 directly, so the layout must hold at least three TextView children.
     */
    private val mTankStateTextViews = mutableListOf<TextView>()

    override fun initBack() {
        super.initBack()
        btn_back.setOnClickListener { finish() }
    }

    override fun initView() {
        mOilWearModelApi = OilWearModelApi()
        tx_center.text = "其他记录"
        tx_right.text = "确认添加"
        mSelectGunFactory = SelectListFactory()
        mTankData = ArrayList()
        mOilGun = ArrayList()
        oilTime = StringUtil.getCurDate("yyyy-MM-dd HH:mm")
        data_time.text = oilTime

        et_price.filters = arrayOf<InputFilter>(CashierInputFilter())
        inputMileage.filters = arrayOf<InputFilter>(CashierInputFilter())
        et_add_oil_money.filters = arrayOf<InputFilter>(CashierInputFilter())
        et_oil_quantity.filters = arrayOf<InputFilter>(CashierInputFilter())
        initGunData()

        btn_data_time.setOnClickListener { initDatePiker() }

        btn_oil_type.setOnClickListener {
            mSelectGunFactory?.show(this@AddOilRecordeActivity.supportFragmentManager, "", mOilGun)
        }

        val childCount = btn_oil_status.childCount
        for (i in 0 until childCount) {
            val view = btn_oil_status.getChildAt(i)
            if (view is TextView) {
                mTankStateTextViews.add(view)
            }
        }
        for (i in mTankStateTextViews.indices) {
            mTankStateTextViews[i].setOnClickListener {
                it as TextView
                // Dispatches on the label text, so a label changed in the layout no longer matches
                // any branch and its click does nothing.
                when (it.text) {
                    "加到跳枪" -> {
                        // Turning this flag on also clears isFroget and greys entry 2; turning it
                        // off touches nothing else.
                        if (isFull == 0) {
                            isFull = 1
                            it.setBackgroundResource(R.drawable.shape_bg_style_5dp)
                            it.setTextColor(Color.parseColor("#ffffff"))
                            if (isFroget == 1) {
                                isFroget = 0
                                mTankStateTextViews[2].setBackgroundResource(R.drawable.shape_bg_white_gray_5dp)
                                mTankStateTextViews[2].setTextColor(ContextCompat.getColor(this,R.color.color_text))
                            }
                        } else {
                            isFull = 0
                            it.setBackgroundResource(R.drawable.shape_bg_white_gray_5dp)
                            it.setTextColor(ContextCompat.getColor(this,R.color.color_text))

                        }
                    }
                    "油灯亮了" -> {
                        // Same pattern as the branch above, applied to isWaring.
                        if (isWaring == 0) {
                            isWaring = 1
                            it.setBackgroundResource(R.drawable.shape_bg_style_5dp)
                            it.setTextColor(Color.parseColor("#ffffff"))
                            if (isFroget == 1) {
                                isFroget = 0
                                mTankStateTextViews[2].setBackgroundResource(R.drawable.shape_bg_white_gray_5dp)
                                mTankStateTextViews[2].setTextColor(ContextCompat.getColor(this,R.color.color_text))

                            }
                        } else {
                            isWaring = 0
                            it.setBackgroundResource(R.drawable.shape_bg_white_gray_5dp)
                            it.setTextColor(ContextCompat.getColor(this,R.color.color_text))

                        }
                    }
                    "上次忘记" -> {
                        // Selecting this clears both other flags and always greys entries 0 and 1,
                        // whether or not they were on; deselecting it changes only its own flag
                        // and colours.
                        if (isFroget == 0) {
                            isFroget = 1
                            it.setBackgroundResource(R.drawable.shape_bg_style_5dp)
                            it.setTextColor(Color.parseColor("#ffffff"))
                            if (isFull == 1) {
                                isFull = 0
                            }
                            mTankStateTextViews[0].setBackgroundResource(R.drawable.shape_bg_white_gray_5dp)
                            mTankStateTextViews[0].setTextColor(ContextCompat.getColor(this,R.color.color_text))

                            if (isWaring == 1) {
                                isWaring = 0
                            }
                            mTankStateTextViews[1].setBackgroundResource(R.drawable.shape_bg_white_gray_5dp)
                            mTankStateTextViews[1].setTextColor(ContextCompat.getColor(this,R.color.color_text))

                        } else {
                            isFroget = 0
                            it.setBackgroundResource(R.drawable.shape_bg_white_gray_5dp)
                            it.setTextColor(ContextCompat.getColor(this,R.color.color_text))

                        }
                    }
                }
            }
        }

        mSelectGunFactory?.setOnSelectListener(object : SelectListFactory.OnSelectListener {
            override fun onSelect(model: SelectWindowModel?) {
                tx_oil_type.text = model?.name

                mIdOilGun = model?.id!!
            }

            override fun close() {

            }
        })

        tx_right.setOnClickListener { onSaveRecord() }
        // Both listeners recompute litres. et_oil_quantity has no listener, so a manual litre edit
        // stays until price or amount changes again.
        et_add_oil_money.addTextChangedListener {
            setOilQuantity()
        }
        et_price.addTextChangedListener {
            setOilQuantity()
        }

        // Any extras count as edit mode, and "data" must then hold a RecordLocalBean; intentToThis
        // is the launcher that supplies it.
        if (intent.extras != null) {
            mData = intent.getSerializableExtra("data") as RecordLocalBean

            data_time.text = mData?.oil_time ?: ""
            oilTime = mData?.oil_time ?: ""
            tx_oil_type.text = mData?.product_type_name ?: ""
            mIdOilGun = mData?.oil_product_type?.toString() ?: "0"

            inputMileage.setText(mData?.car_mileage?.toString() ?: "")

            // Each non-zero flag on the record sets its field to 1 and highlights a fixed entry of
            // mTankStateTextViews, without going through the click handlers.
            if ((mData?.is_oil_empty ?: 0) != 0) {
                isWaring = 1
                mTankStateTextViews[0].setBackgroundResource(R.drawable.shape_bg_style_5dp)
                mTankStateTextViews[0].setTextColor(Color.parseColor("#ffffff"))

            }

            if ((mData?.is_add_full ?: 0) != 0) {
                isFull = 1
                mTankStateTextViews[1].setBackgroundResource(R.drawable.shape_bg_style_5dp)
                mTankStateTextViews[1].setTextColor(Color.parseColor("#ffffff"))

            }

            if ((mData?.is_last_forgot ?: 0) != 0) {
                isFroget = 1
                mTankStateTextViews[2].setBackgroundResource(R.drawable.shape_bg_style_5dp)
                mTankStateTextViews[2].setTextColor(Color.parseColor("#ffffff"))

            }

            // Setting price and then amount fires the listeners, which may write a computed litre
            // value before the next lines run.
            et_price.setText(mData?.price?.toString() ?: "")
            et_add_oil_money.setText(mData?.amt?.toString() ?: "")
            // Set last, so the stored litres replace whatever the price and amount listeners just
            // computed.
            et_oil_quantity.setText(mData?.oil_litre?.toString() ?: "")

            // Defaults to "0" when the record has no car; unless some car has that id, getCarList
            // then falls back to the first car.
            carId = mData?.car_id?.toString() ?: "0"
            isEdit = true
            tx_right.text = "保存"
        }
        // Runs after the prefill. When at least one car comes back, the card shows the car whose
        // id carId holds (the edited record's car), or the first car, whose id carId then takes.
        getCarList()
    }

    private fun setOilQuantity() {
        val price = et_price.text.toString()
        val money = et_add_oil_money.text.toString()
        // Runs only when both fields are non-blank and parse to non-zero numbers (a lone "." counts
        // as zero), so the divide never sees a zero or unparsable price.
        if (!StringUtils.isTrimEmpty(price) && !StringUtils.isTrimEmpty(money))
            if ((price.toDoubleOrNull() ?: 0.0) != 0.0 && (money.toDoubleOrNull() ?: 0.0) != 0.0)
                // Example: amount "100" and price "7.5" give 13.333…, cut to 2 places with
                // HALF_DOWN, so "13.33". A tie such as 0.125 rounds down to 0.12.
                et_oil_quantity.setText(BigDecimal(money).divide(BigDecimal(price), 2, BigDecimal.ROUND_HALF_DOWN).toString())
    }

    /**
     * Reads mCarListBean, so it is only called after getCarList has chosen a car. The icon URL is
     * CAR_IMAGE_SERVER plus the brand id and ".png", with a placeholder while it loads.
     */
    fun bindCarInfo() {
        txCarBrand.text = "${mCarListBean?.series_name}"
        txCarFrom.text = mCarListBean?.form_name
        txCarPlate.text = mCarListBean?.car_name
        Glide.with(this).load(ApiService.CAR_IMAGE_SERVER + "${mCarListBean?.brand_id}.png").placeholder(R.drawable.car_default_none).into(imgCarIcon_1)
    }

    private fun getCarList() {
        mOilWearModelApi.getCarList(bindToLifecycle(), {
            success { carData ->
                val size = carData.size
                if (size > 0) {
                    // Example: for a new record carId is "", so no car matches and the first car
                    // is taken; for an edited record its own car is kept if the list contains it.
                    mCarListBean = carData.firstOrNull { it.id.toString() == carId } ?: carData[0]
                    carId = mCarListBean?.id.toString()
                    bindCarInfo()
                } else {
                    // An empty list clears the bean but leaves carId and the card as they were.
                    mCarListBean = null
                }
            }
            // A failed request changes nothing, so carId keeps its previous value.
            fail {  }
        })
    }

    /**
     * Validation order is time, price, fuel grade, tank state, amount, mileage, car, litres; the
     * first failure shows a toast and returns without sending. On success a confirmation is shown
     * and the screen finishes.
     */
    private fun onSaveRecord() {
        val bean = SaveOliRecord()
        val pirce = et_price.text.toString()
        val mileage = inputMileage.text.toString()
        val oilmoney = et_add_oil_money.text.toString()
        val oilquantity = et_oil_quantity.text.toString()
        var oilGunResName = "这个版本UI没有油站"
        if (TextUtils.isEmpty(oilTime)) {
            showToast("请选择时间")
            return
        }
        if (TextUtils.isEmpty(oilGunResName)) {
            oilGunResName = "  "
        }
        if (TextUtils.isEmpty(pirce)) {
            showToast("单价不能为空")
            return
        }
        // The sentinel means no grade was picked and the prefill supplied none either.
        if (mIdOilGun == "0") {
            showToast("请选择油号")
            return
        }
        if (isFroget == 0 && isWaring == 0 && isFull == 0) {
            showToast("请选择油箱状态")
            return
        }
        if (TextUtils.isEmpty(oilmoney)) {
            showToast("加油金额不能为空")
            return
        }
        if (TextUtils.isEmpty(mileage)) {
            showToast("里程数不能为空")
            return
        }
        // Saving a new record before getCarList has picked a car ends here.
        if (TextUtils.isEmpty(carId)) {
            showToast("请选择车辆")
            return
        }
        if (TextUtils.isEmpty(oilquantity)) {
            showToast("请输入油量")
            return
        }

        bean.oil_time = oilTime
        bean.oil_product_type = mIdOilGun
        bean.oil_litre = oilquantity
        bean.price = pirce
        bean.amt = oilmoney
        bean.car_mileage = mileage
        // Flags go out as "0" or "1" strings.
        bean.is_last_forgot = isFroget.toString() + ""
        bean.is_add_full = isFull.toString() + ""
        bean.site_name = oilGunResName
        bean.is_oil_empty = isWaring.toString() + ""
        bean.car_id = carId + ""
        // An edited record sends its own id; a new entry sends "0".
        bean.id = mData?.id?.toString() ?: "0"
        mOilWearModelApi.addNewOtherRecord(bean, bindToLifecycle(), {
            success {
                showToast("记录成功")
                finish()
            }
            fail {  }
        })
    }

    /**
     * Builds a fresh picker on every tap, showing year through minute with seconds hidden; now
     * (c0) is the latest selectable moment and there is no lower bound. The keyboard is hidden
     * first.
     */
    private fun initDatePiker() {

        hideKeyboard()

        val c0 = Calendar.getInstance()
        val startYear = c0.get(Calendar.YEAR) //起始的 年
        val startMonth = c0.get(Calendar.MONTH)
        val startDay = c0.get(Calendar.DAY_OF_MONTH)
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            oilTime = getTime(date)
            data_time.text = oilTime
        }).setTimeSelectChangeListener { }
                .setType(booleanArrayOf(true, true, true, true, true, false)).setRangDate(null, c0).build()
        pvTime?.show(btn_data_time)
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Acts only when the input method is active and some view holds focus with a window token.
        if (imm.isActive && currentFocus != null) {
            if (currentFocus.windowToken != null) {
                imm.hideSoftInputFromWindow(currentFocus
                        .windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    private fun getTime(date: Date): String {
        // Uses the device's default time zone and locale, with a new formatter on each call.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return sdf.format(date)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_oil_recorde
    }

    fun initGunData() {
        // Clears first, so a repeat call rebuilds the list instead of appending duplicates.
        mOilGun?.clear()
        for (i in ids.indices) {
            val uBean = SelectWindowModel()
            uBean.id = ids[i]
            uBean.name = names[i]
            mOilGun?.add(uBean)
        }
    }

    companion object {
        /**
         * Passes the record under "data", the key initView reads; opening the screen this way puts
         * it in edit mode.
         */
        fun intentToThis(context: Context, bean: RecordLocalBean) {
            context.startActivity(Intent(context, AddOilRecordeActivity::class.java)
                    .putExtra("data", bean))
        }
    }

}
