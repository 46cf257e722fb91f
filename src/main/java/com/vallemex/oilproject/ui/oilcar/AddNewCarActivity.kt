/*
 * Lets the user add a car or edit an existing one by choosing a plate prefix and a brand, series
 * and form, then typing a plate and a tank capacity, and sends the result through OilWearModelApi.
 * initView reads the edit flag and a CarListBean from the intent, builds the prefix list, wires
 * the three buttons and prefills the form through setEdit. Brand, series and form choices come
 * from three local DAO tables; when any of them is empty, getAllCar downloads the data and a
 * background thread writes it. The car picker opens only once all three tables hold rows.
 * onSaveCar checks every field, builds a SaveCar whose car_name is the prefix followed by the
 * plate, and closes the screen on success.
 */
package com.vallemex.oilproject.ui.oilcar

import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.database.DbManager
import com.vallemex.oilproject.entity.CarBrand
import com.vallemex.oilproject.entity.CarFromType
import com.vallemex.oilproject.entity.CarListBean
import com.vallemex.oilproject.entity.CarSeries
import com.vallemex.oilproject.entity.SaveCar
import com.vallemex.oilproject.network.api.OilWearModelApi
import com.vallemex.oilproject.ui.pop.SelectFromFactory
import com.vallemex.oilproject.ui.pop.SelectWindowModel
import com.vallemex.oilproject.util.Utils
import com.vallemex.oilproject.view.carselect.AddressSelector
import com.vallemex.oilproject.view.carselect.BottomDialog
import com.vallemex.oilproject.view.carselect.OnAddressSelectedListener
import com.vallemex.oilproject.view.carselect.model.City
import com.vallemex.oilproject.view.carselect.model.County
import com.vallemex.oilproject.view.carselect.model.Province
import com.tencent.mm.opensdk.utils.Log
import kotlinx.android.synthetic.main.activity_add_new_car.*
import java.util.ArrayList
import java.util.regex.Pattern
import org.json.JSONException

/**
 * 添加车辆 编辑车辆
 */

class AddNewCarActivity : BaseFragmentActivity() {
    /**
     * Built on the first tap of the car picker and then reused, so later taps show the same dialog
     * instead of building a new one.
     */
    private var dialog: BottomDialog? = null
    lateinit var mFromName: ArrayList<SelectWindowModel>
    lateinit var mSelectFromFactory: SelectFromFactory
    var mOilWearModelApi: OilWearModelApi? = null
    /**
     * The plate prefix used when saving. getFromData, the prefix picker and setEdit replace it in
     * that order.
     */
    var mSelctFroms = "未知"
    var mCarBrand: CarBrand? = null
    var mCarSeries: CarSeries? = null
    var mCarFromType: CarFromType? = null
    var isEdit = false
    var mCarListBean: CarListBean? = null
    /**
     * Holds the edited car's id as a string, copied by setEdit, and sent back as SaveCar.id.
     */
    var carId = "0"
    override fun getLayoutId(): Int {
        return R.layout.activity_add_new_car
    }

    override fun initBack() {
        super.initBack()
        tx_center.text = "添加车辆"
        btn_back.setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        // The edit flag and the car bean come from the caller's intent; without the bean, setEdit
        // leaves the form empty even when the edit flag is set.
        isEdit = intent.getBooleanExtra("isEdit", false)
        mCarListBean = intent.getSerializableExtra("data") as CarListBean?
        mOilWearModelApi = OilWearModelApi()
        mSelectFromFactory = SelectFromFactory()
        getFromData()
        mSelectFromFactory.setOnSelectListener(object : SelectFromFactory.OnSelectListener {
            override fun onSelect(model: SelectWindowModel?) {
                // A picked entry named "x" is ignored, so both the shown prefix and mSelctFroms
                // keep their current value.
                if (model?.name.equals("x")) {
                    return
                }
                from_tx.text = model?.name
                mSelctFroms = model?.name!!
            }

            override fun noneCar() {
            }

            override fun close() {
            }

        })

        btn_select_from.setOnClickListener {
            showFrom()
        }
        select_car.setOnClickListener {
            showCar()
        }
        btn_save_car.setOnClickListener {
            onSaveCar()
        }
        // Prefill runs at once when all three tables already hold rows. Otherwise the full car
        // data is requested, and each row is written with insertOrReplace on a separate thread, so
        // a repeated download replaces rows that share a key instead of adding copies.
        if (DbManager.getDaoInstant().carSeriesDao.count() > 0 && DbManager.getDaoInstant().carBrandDao.count() > 0 && DbManager.getDaoInstant().carFromTypeDao.count() > 0) {
            setEdit()
        } else {
            mOilWearModelApi?.getAllCar(bindToLifecycle(), {
                this.success {
                    Thread(Runnable {
                        it.brandlist!!.let { it ->
                            for (i in it) {
                                DbManager.getDaoInstant().carBrandDao.insertOrReplace(i)
                            }
                        }
                        it.serieslist!!.let { it1 ->
                            for (i in it1) {
                                DbManager.getDaoInstant().carSeriesDao.insertOrReplace(i)
                            }
                        }
                        it.formlist!!.let { it2 ->
                            for (i in it2) {
                                DbManager.getDaoInstant().carFromTypeDao.insertOrReplace(i)
                            }
                        }
                    }).start()
                }
                this.fail({
                })
            })
            setEdit()
        }

    }

    /**
     * Runs only in edit mode with a bean. It fills in empty brand, series and form objects so
     * their ids and names can be set from the bean, which lets onSaveCar's null checks pass
     * without opening the picker.
     */
    private fun setEdit() {
        if (isEdit) {
            try {
                if (mCarListBean == null) return
                if (mCarSeries == null)
                    mCarSeries = CarSeries()
                if (mCarFromType == null)
                    mCarFromType = CarFromType()
                if (mCarBrand == null)
                    mCarBrand = CarBrand()
                carId = mCarListBean?.id.toString()
                mCarBrand?.id = mCarListBean?.brand_id!!
                // A saved car_name is the plate prefix followed by the plate, the same form
                // onSaveCar builds. For example, "川A12345" gives prefix "川" and plate "A12345";
                // the two-character default prefix is kept whole, so "未知A12345" gives "未知".
                val fromName = mCarListBean?.car_name?.let { if (it.startsWith("未知")) "未知" else it.substring(0, 1) }
                from_tx.text = fromName
                mSelctFroms = "" + fromName
                // The plate is car_name with the prefix text removed, so "川A12345" shows "A12345"
                // in the plate field.
                val plate = mCarListBean?.car_name?.replace("" + fromName, "")
                car_license_plate.setText(plate)
                mCarSeries?.id = mCarListBean?.series_id!!
                mCarSeries?.series_name = mCarListBean?.series_name
                mCarFromType?.id = mCarListBean?.form_id!!
                mCarFromType?.form_name = mCarListBean?.form_name.toString()
                tx_car_info.text =
                    mCarSeries?.series_name.toString() + " " + mCarFromType?.form_name
                // The tank capacity is shown with two decimals, so a capacity of 50 appears as
                // "50.00" in the default locale.
                inputCarCapacity.setText(String.format("%.2f", mCarListBean?.tank_capacity).toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Guards the download in showCar, so repeated taps while the tables are empty start only one
     * request. Both the success thread and the failure callback clear it, and the user can then
     * tap again.
     */
    var isRunCarInfo = false
    private fun showCar() {
        if (DbManager.getDaoInstant().carSeriesDao.count() > 0
            && DbManager.getDaoInstant().carBrandDao.count() > 0
            && DbManager.getDaoInstant().carFromTypeDao.count() > 0
        ) {
            if (dialog != null) {
                dialog?.show()
                return
            }
            dialog = BottomDialog(this)
            dialog?.setOnAddressSelectedListener(object : OnAddressSelectedListener {
                override fun onAddressSelected(province: Province?, city: City?, county: County?) {
                    // Each picker level carries its entity in its object field. The three levels
                    // are cast back to brand, series and form type, and their names are joined
                    // with spaces to make the summary text.
                    mCarBrand = province?.`object` as CarBrand?
                    mCarSeries = city?.`object` as CarSeries?
                    mCarFromType = county?.`object` as CarFromType?
                    tx_car_info.text = "${province?.name} ${city?.name} ${county?.name}"
                    dialog?.dismiss()
                }

            })
            dialog?.setDialogDismisListener(object : AddressSelector.OnDialogCloseListener {
                override fun dialogclose() {

                }
            })
            dialog?.setTextSize(16f)
            dialog?.setIndicatorBackgroundColor(R.color.colorPrimary)
            dialog?.setTextSelectedColor(R.color.color_text)
            dialog?.setTextUnSelectedColor(R.color.colorPrimary)
            dialog?.setSelectorAreaPositionListener(object :
                AddressSelector.onSelectorAreaPositionListener {
                override fun selectorAreaPosition(
                    provincePosition: Int,
                    cityPosition: Int,
                    countyPosition: Int
                ) {

                }
            })

            dialog?.show()
        } else {
            // The waiting toast appears on every tap while the tables are empty, even when a
            // download is already running.
            showCustomLongCenter(R.layout.view_toast, "第一次使用改功能，正在初始化车辆数据中请稍等 ")
            if (isRunCarInfo) return
            isRunCarInfo = true
            mOilWearModelApi?.getAllCar(bindToLifecycle(), {
                this.success {
                    Thread(Runnable {
                        it.brandlist!!.let { it ->
                            for (i in it) {
                                DbManager.getDaoInstant().carBrandDao.insertOrReplace(i)
                            }
                        }
                        it.serieslist!!.let { it1 ->
                            for (i in it1) {
                                DbManager.getDaoInstant().carSeriesDao.insertOrReplace(i)
                            }
                        }
                        it.formlist!!.let { it2 ->
                            for (i in it2) {
                                DbManager.getDaoInstant().carFromTypeDao.insertOrReplace(i)
                            }
                        }
                        Log.e("test", "========:carSeriesDao:" + DbManager.getDaoInstant().carSeriesDao.count())
                        Log.e("test", "========:carBrandDao:" + DbManager.getDaoInstant().carBrandDao.count())
                        Log.e("test", "========:carFromTypeDao:" + DbManager.getDaoInstant().carFromTypeDao.count())
                        isRunCarInfo = false
                    }).start()
                }
                this.fail({
                    isRunCarInfo = false
                })
            })
        }
    }

    /**
     * 从sp中读取
     */
    private fun getFromData() {
        val array = resources.getStringArray(R.array.fromName)
        mFromName = ArrayList()
        val array_s = resources.getStringArray(R.array.fromNameS)
        // Each name in fromName becomes one picker entry. fromNameS is read in step with it by
        // index, so it must not be longer than fromName.
        for (i in array.indices) {
            val name = array[i]
            val model = SelectWindowModel()
            model.name = name
            mFromName.add(model)
        }
        // If a province was saved, the first fromNameS entry that contains it marks the fromName
        // entry at the same index as chosen and makes that entry the default prefix. For example,
        // a match at index 3 chooses fromName[3].
        val s = "" + SPUtils.getInstance().getString(SPConstant.PROVINCE)
        if (!TextUtils.isEmpty(s)) {
            for (i in array_s.indices) {
                val name = array_s[i]
                if (name.contains(s)) {
                    mFromName[i].isChose = true
                    mSelctFroms = array[i]
                    break
                }
            }
        }
        from_tx.text = mSelctFroms
    }

    /**
     * 显示选择车牌
     */
    private fun showFrom() {
        mSelectFromFactory.show(supportFragmentManager, "", mFromName)
    }

    private fun onSaveCar() {
        val inputCarCapacity = inputCarCapacity.text.toString()
        // The plate is upper-cased before saving, so "a12345" is stored as "A12345". The empty
        // check and the length check apply to the plate alone, not to the prefix.
        val car_name = car_license_plate.text.toString().toUpperCase()
        if (TextUtils.isEmpty(car_name)) {
            showCustomLongCenter(R.layout.view_toast, "车牌号格式不正确，正确格式例如：川Axxxxx")
            return
        }
        if (car_name.length < 6) {
            showCustomLongCenter(R.layout.view_toast, "车牌号格式不正确，正确格式例如：川Axxxxx")
            return
        }
        // The first typed character must be a Latin letter, because the prefix is chosen
        // separately. "A12345" passes, while "川A1234" or "1A2345" is rejected. The regex accepts
        // either case, so reading the text before upper-casing makes no difference.
        val s = car_license_plate.text.subSequence(0, 1).toString()
        val compile = Pattern.compile("[^a-zA-Z]")
        if (compile.matcher(s).find()) {
            showCustomLongCenter(R.layout.view_toast, "车牌号格式不正确，正确格式例如：川Axxxxx")
            return
        }
        if (mCarBrand == null) {
            showCustomLongCenter(R.layout.view_toast, "您车辆品牌和车系没有选择")
            return
        }
        if (mCarSeries == null) {
            showCustomLongCenter(R.layout.view_toast, "您车系没有选择")
            return
        }
        if (mCarFromType == null) {
            showCustomLongCenter(R.layout.view_toast, "您车型没有选择")
            return
        }
        // The capacity must parse as a number above zero. Text that does not parse is treated as
        // 0.0, so "abc", "0" and "" are all rejected, while "45.5" passes.
        if (TextUtils.isEmpty(inputCarCapacity) || (inputCarCapacity.toDoubleOrNull() ?: 0.0) <= 0) {
            showCustomLongCenter(R.layout.view_toast, "油箱容量不能为空")
            return
        }
        val car = SaveCar()
        // carId stays "0" unless setEdit copied the id of the car being edited.
        car.id = carId
        car.brand_id = mCarBrand?.id.toString()
        mCarSeries?.let {
            car.series_id = it.id.toString()
            car.series_name = it.series_name
        }
        mCarFromType?.let {
            car.form_id = it.id.toString()
            car.form_name = it.form_name
        }
        // The prefix is joined to the plate, so the prefix "川" and the typed "a12345" become
        // "川A12345". setEdit relies on this same form when it splits the name apart.
        car.car_name = mSelctFroms + car_name
        car.tank_capacity = inputCarCapacity
        mOilWearModelApi?.onSaveCar(car, bindToLifecycle(), {
            this.success {
                showCustomLongCenter(R.layout.view_toast, "保存成功")
                finish()
                // After a successful edit, the car's id and new name are stored on Utils so that
                // code outside this activity can read them.
                if (isEdit) {
                    Utils.editId = carId
                    Utils.editName = car.car_name!!
                }

            }
            this.fail({
                showCustomLongCenter(R.layout.view_toast, "保存失败")
            })
        })
    }

    /**
     * 在底部显示自定义Toast
     */
    private fun showCustomLongCenter(layoutId: Int, text: CharSequence) {
        // Empty text shows nothing. The gravity is set again before each toast, and the text is
        // written into the tv_msg view of the inflated layout.
        if (text.isNotEmpty()) {
            // The last argument lifts the toast 80 pixels off the bottom.
            ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
            ToastUtils.showCustomLong(layoutId).findViewById<TextView>(R.id.tv_msg).text = text
        }
    }
}
