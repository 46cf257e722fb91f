/*
 * Shows one fueling record passed in through the intent, lets the user enter the car mileage and
 * pick tank states, and saves the result through OilWearModelApi. initView reads the extras and
 * preferences, collects the tank-state labels and wires their toggle listeners, then setEdit fills
 * the screen from the record and getCarList asynchronously resolves which car to show. The three
 * 0/1 flags isWaring, isFull and isFroget are shared by the click listeners, setEdit and
 * saveOilRecord, which sends them as "0"/"1" strings. initView must run before any other method,
 * because mRecordLocalBean is lateinit and is only assigned there.
 */
package com.vallemex.oilproject.ui.oilcar

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.entity.CarListBean
import com.vallemex.oilproject.entity.RecordLocalBean
import com.vallemex.oilproject.entity.SaveOliRecord
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.api.HomeModelApi
import com.vallemex.oilproject.network.api.OilWearModelApi
import com.vallemex.oilproject.util.CashierInputFilter
import com.vallemex.oilproject.util.Msg
import com.vallemex.oilproject.util.Utils
import kotlinx.android.synthetic.main.activity_add_local_record.*

class AddLocalRecordActivity : BaseFragmentActivity() {
    private var api: HomeModelApi? = null
    lateinit var mOilWearModelApi: OilWearModelApi
    lateinit var mRecordLocalBean: RecordLocalBean
    var currentTankCondition = "0"
    var carId: String? = null
    var carName: String? = null
    var mCarListBean: CarListBean? = null

    // Tank-state flag for the "上次忘记" label; it only ever holds 0 or 1, and the listeners keep it
    // exclusive with the other two flags.
    private var isFroget = 0
    // Tank-state flag for the "加到跳枪" label, 0 or 1; it is sent as is_add_full.
    private var isFull = 0
    internal var isEditCar = true
    // Tank-state flag for the "油灯亮了" label, 0 or 1; it is sent as is_oil_empty.
    private var isWaring = 0
    internal var isEdit = false
    // Filled in layout order, and the code assumes index 0 is "油灯亮了", 1 is "加到跳枪" and 2 is "上次忘记";
    // reordering the layout would restyle the wrong label.
    private var mTankStateTextViews: MutableList<TextView> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_add_local_record
    }

    // Set from the record's order_id in setEdit.
    var mOrderId = "0"
    override fun nextBack() {
        super.nextBack()
        finish()
    }

    override fun initView() {
        tx_center.text = "加油汇记录"
        tx_right.text = "保存"
        api = HomeModelApi()
        // Both extras default to false when the caller omits them.
        isEditCar = intent.getBooleanExtra("isEditCar", false)
        isEdit = intent.getBooleanExtra("isEdit", false)
        mOilWearModelApi = OilWearModelApi()
        // The cast throws if the "data" extra is missing or of another type, so callers must
        // always pass a RecordLocalBean.
        mRecordLocalBean = intent.getSerializableExtra("data") as RecordLocalBean
        // The car id saved in preferences is only a fallback; getCarList replaces it with the
        // record's car_id when that is non-zero.
        carId = SPUtils.getInstance().getString(Utils.SAVE_CAR_ID)
        carName = SPUtils.getInstance().getString(Utils.SAVE_CAR_NAME)
        val etInputMileage: EditText = this.findViewById(R.id.inputMileage)
        etInputMileage.filters = arrayOf<InputFilter>(CashierInputFilter())

        val mTankStateLayout = findViewById<LinearLayout>(R.id.btn_oil_status)
        // Only TextView children are kept, so the indices used elsewhere count TextViews, not all
        // children.
        for (i in 0 until mTankStateLayout.childCount) {
            val v = findViewById<LinearLayout>(R.id.btn_oil_status).getChildAt(i)
            if (v is TextView) {
                mTankStateTextViews.add(v)
            }
        }
        var i = 0
        val sz = mTankStateTextViews.size
        // Each listener decides what to do from the label text rather than its position, but
        // clears the other labels by fixed index.
        while (i < sz) {
            // "上次忘记" cannot be selected together with the other two tank states
            mTankStateTextViews[i].setOnClickListener { v ->
                val tv = v as TextView
                val content = tv.text
                // This is a toggle. Example: with isFroget=1, tapping this label sets isWaring=1,
                // resets isFroget to 0 and restyles index 2 as unselected; tapping it again only
                // clears isWaring.
                if (content == "油灯亮了") {
                    if (isWaring == 0) {
                        isWaring = 1
                        v.setBackgroundResource(R.drawable.shape_bg_style_5dp)
                        tv.setTextColor(Color.parseColor("#ffffff"))
                        if (isFroget == 1) {
                            isFroget = 0
                            mTankStateTextViews[2].setBackgroundResource(R.drawable.shape_bg_white_gray_5dp)
                            mTankStateTextViews[2].setTextColor(ContextCompat.getColor(this@AddLocalRecordActivity, R.color.color_text))
                        }
                    } else {
                        isWaring = 0
                        v.setBackgroundResource(R.drawable.shape_bg_white_gray_5dp)
                        tv.setTextColor(ContextCompat.getColor(this@AddLocalRecordActivity, R.color.color_text))
                    }
                } else if (content == "加到跳枪") {
                    if (isFull == 0) {
                        isFull = 1
                        v.setBackgroundResource(R.drawable.shape_bg_style_5dp)
                        tv.setTextColor(Color.parseColor("#ffffff"))
                        if (isFroget == 1) {
                            isFroget = 0
                            mTankStateTextViews[2].setBackgroundResource(R.drawable.shape_bg_white_gray_5dp)
                            mTankStateTextViews[2].setTextColor(ContextCompat.getColor(this@AddLocalRecordActivity, R.color.color_text))
                        }
                    } else {
                        isFull = 0
                        v.setBackgroundResource(R.drawable.shape_bg_white_gray_5dp)
                        tv.setTextColor(ContextCompat.getColor(this@AddLocalRecordActivity, R.color.color_text))
                    }
                } else if (content == "上次忘记") {
                    // Selecting "上次忘记" clears both other states, so it can never be saved together
                    // with them through clicks.
                    if (isFroget == 0) {
                        isFroget = 1
                        v.setBackgroundResource(R.drawable.shape_bg_style_5dp)
                        tv.setTextColor(Color.parseColor("#ffffff"))
                        if (isWaring == 1) {
                            isWaring = 0
                            mTankStateTextViews[0].setBackgroundResource(R.drawable.shape_bg_white_gray_5dp)
                            mTankStateTextViews[0].setTextColor(ContextCompat.getColor(this@AddLocalRecordActivity, R.color.color_text))
                        }
                        if (isFull == 1) {
                            isFull = 0
                            mTankStateTextViews[1].setBackgroundResource(R.drawable.shape_bg_white_gray_5dp)
                            mTankStateTextViews[1].setTextColor(ContextCompat.getColor(this@AddLocalRecordActivity, R.color.color_text))
                        }
                    } else {
                        isFroget = 0
                        v.setBackgroundResource(R.drawable.shape_bg_white_gray_5dp)
                        tv.setTextColor(ContextCompat.getColor(this@AddLocalRecordActivity, R.color.color_text))
                    }
                }
            }
            i++
        }
        // setEdit must run after the label list is filled because it styles the labels by index;
        // getCarList runs after it and may override carId asynchronously.
        setEdit()
        getCarList()
        tx_right.setOnClickListener {
            saveOilRecord()
        }
        btn_back.setOnClickListener {
            nextBack()
        }
    }

    // When the list is non-empty, the record's car_id (if not 0) replaces carId, and the matching
    // car is bound. If no car matches, the screen keeps its current state. An empty list clears
    // mCarListBean, and a failure is ignored.
    private fun getCarList() {
        mOilWearModelApi.getCarList(bindToLifecycle(), {
            success {
                if (it.size > 0) {
                    if (mRecordLocalBean.car_id != 0) {
                        carId = mRecordLocalBean.car_id.toString()
                    }
                    if (it.size > 0) {
                        for (carListBean in it) {
                            // toIntOrNull makes a non-numeric or null carId match no car instead
                            // of throwing.
                            if (carListBean.id == carId?.toIntOrNull()) {
                                carName = carListBean.car_name
                                this@AddLocalRecordActivity.btnCarInfo.visibility = View.VISIBLE
                                mCarListBean = carListBean
                                bindCarInfo()
                            }
                        }

                    }

                } else {
                    mCarListBean = null
                }
            }
            fail { }
        })
    }

    // Fills the car card from mCarListBean and loads the brand icon from a URL built as
    // CAR_IMAGE_SERVER + brand_id + ".png". For example, brand_id 7 gives "<server>7.png", and
    // car_default_none is shown while the image loads.
    fun bindCarInfo() {
        this.txCarBrand.text = mCarListBean?.series_name.toString()
        this.txCarFrom.text = mCarListBean?.form_name
        this.txCarPlate.text = mCarListBean?.car_name
        val drawable = R.drawable.car_default_none
        Glide.with(this)
                .load(StringBuilder().append(ApiService.CAR_IMAGE_SERVER).append(mCarListBean?.brand_id).append(".png").toString())
                .placeholder(drawable)
                .into(this.imgCarIcon_1)
    }

    // Checks in order that a car is set, the mileage is filled and at least one tank state is
    // chosen. The first failing check shows a toast and returns without a request. Only after all
    // three pass is the request built and sent.
    private fun saveOilRecord() {
        val inputMileage = findViewById<EditText>(R.id.inputMileage).text.toString()
        val mSaveRecordRequest = SaveOliRecord()
        if (TextUtils.isEmpty(carId)) {
            ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
            ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "请选择车辆"
            return
        }
        if (TextUtils.isEmpty(inputMileage)) {
            ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
            ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "里程数不能为空"
            return
        }
        // Example: all three flags at 0 means no label is selected, so saving is refused.
        if (isFroget == 0 && isFull == 0 && isWaring == 0) {
            ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
            ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "请选择油箱状态"
            return
        }
        mSaveRecordRequest.car_id = carId
        mSaveRecordRequest.car_mileage = inputMileage
        mSaveRecordRequest.is_add_full = isFull.toString()
        mSaveRecordRequest.is_last_forgot = isFroget.toString()
        mSaveRecordRequest.is_oil_empty = isWaring.toString()
        // Order and record ids come from the passed record, not from anything the user edits.
        mSaveRecordRequest.order_id = mRecordLocalBean.order_id.toString()
        mSaveRecordRequest.id = mRecordLocalBean.id.toString()

        // On success the screen shows a toast and closes; on failure the error is shown and the
        // screen stays open so the user can retry.
        mOilWearModelApi.addNewLocalRecord(mSaveRecordRequest, bindToLifecycle()) {
            success {
                ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "记录成功"
                this@AddLocalRecordActivity.finish()
            }
            fail {
                Msg.showToast(it)
            }
        }
    }

    // Restores the screen from the record. A flag is copied only when the record's field equals
    // exactly 1; any other value leaves the flag at 0. Unlike the click listeners, this does not
    // enforce exclusivity, so a record with both is_last_forgot and is_add_full at 1 shows both
    // selected.
    private fun setEdit() {
        if (mRecordLocalBean == null) {
            return
        }
        if (mRecordLocalBean != null) {
            mOrderId = mRecordLocalBean.order_id.toString()
        }
        if (mRecordLocalBean.is_add_full == 1) {
            isFull = mRecordLocalBean.is_add_full
            mTankStateTextViews[1].setBackgroundResource(R.drawable.shape_bg_style_5dp)
            mTankStateTextViews[1].setTextColor(Color.parseColor("#ffffff"))
        }
        if (mRecordLocalBean.is_last_forgot == 1) {
            mTankStateTextViews[2].setBackgroundResource(R.drawable.shape_bg_style_5dp)
            mTankStateTextViews[2].setTextColor(Color.parseColor("#ffffff"))
            isFroget = mRecordLocalBean.is_last_forgot
        }
        if (mRecordLocalBean.is_oil_empty == 1) {
            isWaring = mRecordLocalBean.is_oil_empty
            mTankStateTextViews[0].setBackgroundResource(R.drawable.shape_bg_style_5dp)
            mTankStateTextViews[0].setTextColor(Color.parseColor("#ffffff"))
        }
        tv_station_name.text = mRecordLocalBean.site_name
        tv_dateTime.text = mRecordLocalBean.oil_time
        // Amount and price get unit suffixes appended to their plain numeric text.
        txOilAmt.text = mRecordLocalBean.amt.toString() + "元"
        txOilPrice.text = mRecordLocalBean.price.toString() + "元/L"
        txOilNum.text =
                mRecordLocalBean.product_type_name
        rating_star_view.setRating(mRecordLocalBean.site_star)
        tv_order_count.text = mRecordLocalBean.ordercount.toString() + "单"
        // Prefills the mileage so that saving without editing resends the stored value.
        inputMileage.setText(mRecordLocalBean.car_mileage.toString())
        tx_order_no.text = mRecordLocalBean.order_id.toString()
        tv_address.text = mRecordLocalBean.address
        tx_add_oil_count.text = mRecordLocalBean.oil_litre.toString() + "L"
        if (isEditCar) {
        }
    }
}
