/*
 * Shows fuel statistics for the user's current car. On start and on every resume it fetches the
 * car list and picks the car flagged as selected, or the first car. It fills the header and six
 * summary tiles, then requests either consumption (step 1) or cost (step 2) records for the chosen
 * period. bindOilWearInfo groups those records by day or by month and feeds the points to the line
 * chart; an empty result or a failed request shows the placeholder series lines. The tabs and the
 * period popup change step and curDateTimeId and request again, while Utils and SPUtils hold the
 * car state shared with other screens.
 */
package com.vallemex.oilproject.ui.oilcar

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.entity.CarListBean
import com.vallemex.oilproject.entity.LineChartBean
import com.vallemex.oilproject.entity.OilWearBean
import com.vallemex.oilproject.entity.OliWearInfo
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.api.OilWearModelApi
import com.vallemex.oilproject.ui.adapter.OliWearInfoAdapter
import com.vallemex.oilproject.ui.pop.ConfirmDialog
import com.vallemex.oilproject.ui.pop.ListWindowFactory
import com.vallemex.oilproject.util.StringUtil
import com.vallemex.oilproject.util.Utils

import kotlinx.android.synthetic.main.activity_oil_wear.*

import java.text.DecimalFormat

/**
 * Acts as its own click listener for the period button, the no-car prompt and the car card;
 * initListener registers it for those three views.
 */
class OilWearActivity : BaseFragmentActivity(), View.OnClickListener {


    /**
     * Order matters here: bindDefaultData fills mOliWearInfos and lines before the adapter and
     * chart read them, and the lateinit mOilWearModelApi and mOliWearInfoAdapter are assigned
     * before getCarList, whose callback reaches bindCarInfo and uses both.
     */
    override fun initView() {

        tx_center.text = "油耗情况"
        tx_right.text = "添加记录"

        mConfirmDialog = ConfirmDialog()

        // costData is lateinit, so it must be assigned here before any bindOilWearInfo call.
        costData = ArrayList()

        btn_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        bindDefaultData()

        mOilWearModelApi = OilWearModelApi()

        mOliWearInfoAdapter = OliWearInfoAdapter()
        mOliWearInfoAdapter.setData(mOliWearInfos)
        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView.adapter = mOliWearInfoAdapter

        mListWindowFactory = ListWindowFactory(120, 185, true, this)
        mListWindowFactory?.init(this)

        this.tap_comment.setOnClickListener(this.mTapOnClickListener)
        this.tap_order.setOnClickListener(this.mTapOnClickListener)

        this.tx_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Recording needs a current car; without one, a custom toast layout at the bottom
                // shows the message and OilRecordeActivity is not opened.
                if (mCarListBean == null) {
                    val text = "请先添加车辆信息"
                    if (text.isNullOrEmpty()) {
                        return
                    }

                    ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                    ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = text

                    return
                }
                startActivity(Intent(this@OilWearActivity,
                        OilRecordeActivity::class.java))
            }
        })

        this.btn_change_car.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Request code 1001 with isUser set to false; onActivityResult only forwards to
                // super, so the screen reloads through onResume instead.
                val mIntent = Intent(this@OilWearActivity, CarManagerActivity::class.java)
                mIntent.putExtra("isUser", false)
                this@OilWearActivity.startActivityForResult(mIntent, 1001)
            }
        })

        // Pairs each popup label with its period id by index, so dateTime and dateTimeId must keep
        // the same length and order.
        for (i in 0..(dateTime.size - 1)) {
            val bindText = ListWindowFactory.PopBindText()
            bindText.name = dateTime.get(i)
            bindText.id = dateTimeId.get(i)
            mPopData2.add(bindText)
        }

        initListener()

        getCarList()
    }

    override fun onResume() {
        super.onResume()
        // Returning from the car and record screens opened here resumes this activity, which
        // reloads the cars and the chart.
        getCarList()
    }

    /**
     * Six tiles take label, starting value and unit from the same index of Info1, Info2 and Info3,
     * and five zero points form the placeholder chart series.
     */
    private fun bindDefaultData() {
        var j = 0
        for (i in 0..5) {
            val oliWearInfo = OliWearInfo()
            oliWearInfo.info1 = Info1[j]
            oliWearInfo.info2 = Info2[j]
            oliWearInfo.info3 = Info3[j]
            mOliWearInfos.add(oliWearInfo)
            j++
        }
        lines.add(LineChartBean(0f, "0"))
        lines.add(LineChartBean(0f, "0"))
        lines.add(LineChartBean(0f, "0"))
        lines.add(LineChartBean(0f, "0"))
        lines.add(LineChartBean(0f, "~"))
    }

    private fun getCarList() {
        mOilWearModelApi.getCarList(this.bindToLifecycle(), {
            success {
                // A flagged car replaces the first-car default, and the loop stops at the first
                // match: for cars A (0), B (1) and C (1), B is chosen; if no car is flagged, A
                // stays.
                if (it.size > 0) {
                    btnCarInfo.visibility = View.VISIBLE
                    noCarInfo.visibility = View.GONE

                    mCarListBean = it[0]
                    for (item in it) {
                        if (item.is_selected == 1) {
                            mCarListBean = item
                            break
                        }
                    }

                    // The shared list is replaced as a whole on each successful load rather than
                    // merged.
                    Utils.mCarList.clear()
                    Utils.mCarList.addAll(it)
                    bindCarInfo()
                } else {
                    mCarListBean = null
                    btnCarInfo.visibility = View.GONE
                    noCarInfo.visibility = View.VISIBLE
                    // The deleted cars' figures, chart and shared list are reset too.
                    Utils.mCarList.clear()
                    bindCarInfo()
                }
            }

            fail {
                // On failure only the chart is reset; the tiles, header and current car keep their
                // last values.
                suitLines.feed(lines)
            }
        })
    }

    var mCarListBean: CarListBean? = null
    private var carId: String? = null
    private var carName: String? = null
    private var carForm: String? = null

    /**
     * With no car it zeroes the tiles, shows the add-car prompt and returns before any data
     * request. Otherwise it fills the header, saves the car to SPUtils, rebuilds the tiles from
     * the bean and requests the chart data for the active tab.
     */
    internal fun bindCarInfo() {
        if (mCarListBean == null) {
            carId = ""
            carName = ""
            carName = ""

            //reset
            suitLines.feed(lines)
            mOliWearInfos.clear()
            for (i in 0..5) {
                val oliWearInfo = OliWearInfo()
                oliWearInfo.info1 = Info1[i]
                oliWearInfo.info2 = "0"
                oliWearInfo.info3 = Info3[i]
                mOliWearInfos.add(oliWearInfo)

            }
            mOliWearInfoAdapter.notifyDataSetChanged()

            btnCarInfo.visibility = View.GONE
            noCarInfo.visibility = View.VISIBLE

            return
        }
        this.txCarBrand.text = mCarListBean?.series_name.toString()
        this.txCarFrom.text = mCarListBean?.form_name
        this.txCarPlate.text = mCarListBean?.car_name

        // These three keys are rewritten for every bound car, so the saved car always follows the
        // one shown.
        SPUtils.getInstance().put(Utils.SAVE_CAR_ID, mCarListBean?.id.toString())
        SPUtils.getInstance().put(Utils.SAVE_CAR_NAME, mCarListBean?.car_name.toString())
        SPUtils.getInstance().put(Utils.SAVE_CAR_FORM, mCarListBean?.form_name.toString())

        // The icon URL is the image server plus the car's brand_id and ".png"; the placeholder
        // drawable shows until it loads.
        Glide.with(this@OilWearActivity).load(ApiService.CAR_IMAGE_SERVER + "${mCarListBean?.brand_id}.png")
                .placeholder(R.drawable.car_default_none)
                .into(imgCarIcon_1)

        mOliWearInfos.clear()
        // Tile order follows Info1: 0 mileage_oil_wear, 1 avg_oil_wear, 2 total_money, 3
        // car_mileage, 4 sum_mileage, 5 total_oil_wear.
        for (i in 0..5) {
            val oliWearInfo = OliWearInfo()
            oliWearInfo.info1 = Info1[i]
            if (i == 0) {
                oliWearInfo.info2 = "${mCarListBean?.mileage_oil_wear}"
            } else if (i == 1) {
                oliWearInfo.info2 = "${mCarListBean?.avg_oil_wear}"
            } else if (i == 2) {
                oliWearInfo.info2 = "${mCarListBean?.total_money}"
            } else if (i == 3) {
                oliWearInfo.info2 = "${mCarListBean?.car_mileage}"
            } else if (i == 4) {
                oliWearInfo.info2 = "${mCarListBean?.sum_mileage}"
            } else if (i == 5) {
                oliWearInfo.info2 = "${mCarListBean?.total_oil_wear}"
            }
            oliWearInfo.info3 = Info3[i]
            mOliWearInfos.add(oliWearInfo)

            mOliWearInfoAdapter.notifyDataSetChanged()
        }

        // carId, which every chart request sends, follows the car shown: the one flagged as
        // selected, or the first car when none is flagged.
        if (mCarListBean != null) {
            Utils.mOilWearBean = mCarListBean
            carId = mCarListBean?.id.toString()
            carName = mCarListBean?.car_name
            carForm = mCarListBean?.form_name

            // The same three keys are written again only when the stored car id reads as empty.
            if (TextUtils.isEmpty(SPUtils.getInstance().getString(Utils.SAVE_CAR_ID))) {
                SPUtils.getInstance().put(Utils.SAVE_CAR_ID, carId.toString())
                SPUtils.getInstance().put(Utils.SAVE_CAR_NAME, carName.toString())
                SPUtils.getInstance().put(Utils.SAVE_CAR_FORM, carForm.toString())
            }
        }

        // step 1 is the consumption tab; any other value requests costs.
        if (step == 1) {
            getOilConsumer()
        } else {
            getOilAmt()
        }
    }

    /**
     * Assigned by the success callbacks of getOilConsumer and getOilAmt just before they call
     * bindOilWearInfo.
     */
    lateinit var mOilWearBean: OilWearBean
    lateinit var costData: ArrayList<OilWearBean.ListBean>

    /**
     * Derives date keys, copies the records into costData and merges each run of neighbouring
     * records that share a key into one ListBean, summing oil_value into oil_count. Each group
     * with a positive sum becomes a chart point. Only adjacent records merge, so a key forms a
     * single group only if the records arrive ordered by date.
     */
    internal fun bindOilWearInfo() {
        if (mOilWearBean == null) {
            return
        }
        // list must be non-null here and in the two reads below, or the !! throws.
        for (item in mOilWearBean.list!!) {
            // For a "yyyy-MM-dd..." time, characters 0–6 give year-month and characters 5–9 give
            // month-day; a time shorter than ten characters throws here.
            item.yearMonth = item.oil_time?.substring(0, 7)
            item.monthDay = item.oil_time?.substring(5, 10)
        }

        // The pattern always prints two decimals and at least one integer digit, so 7.456 becomes
        // "7.46" and 0.5 becomes "0.50".
        val df = DecimalFormat("##0.00")
        costData.clear()
        costData.addAll(mOilWearBean.list!!)
        oliCost = ArrayList()
        oliCost.clear()
        // A leading zero point with an empty label starts every series. The trailing "~" point is
        // added at the end.
        oliCost.add(LineChartBean(0f, ""))
        // The one-month period groups records per day (monthDay); half-year and one-year periods
        // group them per month (yearMonth).
        if (curDateTimeId == TYPE_ONE_MOTH) {
            val mLists = ArrayList<OilWearBean.ListBean>()
            var mListBean = OilWearBean.ListBean()
            for (sId in 0 until costData.size) {
                if (sId == 0) {
                    mListBean.monthDay = costData.get(sId).monthDay
                    mListBean.oil_count = costData.get(sId).oil_value
                    mListBean.count = 1
                } else {
                    // A merged record always adds to dayCount, but adds to count only when its
                    // value is positive. Same-day values 5, 0, 3 give oil_count 8 and count 2,
                    // because the first record sets count to 1.
                    if (mListBean.monthDay.equals(costData.get(sId).monthDay)) {
                        mListBean.oil_count = mListBean.oil_count + costData.get(sId).oil_value
                        mListBean.dayCount += 1
                        if (costData.get(sId).oil_value > 0) {
                            mListBean.count += 1
                        }
                    } else {
                        mLists.add(mListBean)
                        mListBean = OilWearBean.ListBean()
                        mListBean.monthDay = costData.get(sId).monthDay
                        mListBean.oil_count = costData.get(sId).oil_value
                        mListBean.count = 1
                    }
                }
            }
            // The last open group is appended after the loop, so an empty list still yields one
            // blank ListBean, which gets a point only if its oil_count is positive.
            mLists.add(mListBean)

                for (i in 0 until mLists.size) {

                    // Groups summing to zero or less get no point. Consumption divides the day's
                    // sum by dayCount, cost plots the raw sum, and the formatted money string is
                    // parsed back to Float.
                    if (mLists[i].oil_count > 0) {
                        if (step == 1) {
                            oliCost.add(LineChartBean(StringUtil.getMoneyFormat(mLists[i].oil_count / mLists[i].dayCount).toFloat(), mLists[i].monthDay))
                        } else {
                            oliCost.add(LineChartBean(StringUtil.getMoneyFormat(mLists[i].oil_count).toFloat(), mLists[i].monthDay))
                        }
                    }
                }
            this.txCostAvg.text = "本月平均${if (step == 1) "油耗" else "油费"}"
            // The average shown comes from the server's avg field, not from the plotted points.
            this.txCostAvg_data.text = "${df.format(mOilWearBean.avg)}${if (step == 1) "L/100KM" else "元/天"}" + ""
        } else {
            val mLists = ArrayList<OilWearBean.ListBean>()

            var mListBean = OilWearBean.ListBean()
            for (sId in 0 until costData.size) {
                if (sId == 0) {
                    mListBean.yearMonth = costData.get(sId).yearMonth
                    mListBean.oil_count = costData.get(sId).oil_value
                    mListBean.count = 1
                } else {
                    if (mListBean.yearMonth.equals(costData.get(sId).yearMonth)) {
                        mListBean.oil_count = mListBean.oil_count + costData.get(sId).oil_value
                        if (costData.get(sId).oil_value > 0) {
                            mListBean.count += 1
                        }
                    } else {
                        mLists.add(mListBean)
                        mListBean = OilWearBean.ListBean()
                        mListBean.yearMonth = costData.get(sId).yearMonth
                        mListBean.oil_count = costData.get(sId).oil_value
                        mListBean.count = 1
                    }
                }

                // Here the last group is closed on the final index, so an empty list yields no
                // groups and the fallback text below is shown.
                if (sId == costData.size - 1) {
                    mLists.add(mListBean)
                }
            }
            oliCost.clear()
            oliCost.add(LineChartBean(0f, ""))
                for (i in 0 until mLists.size) {
                    if (mLists[i].oil_count > 0) {
                        // Monthly points average over count, the first record of the month plus
                        // each later positive one: values 40, 0, 60 give 100 / 2 = 50 before
                        // formatting.
                        oliCost.add(LineChartBean(StringUtil.getMoneyFormat(mLists[i].oil_count / mLists[i].count).toFloat(), mLists[i].yearMonth))
                    }
                }
            // With no groups the label still names the period and tab, but the figure becomes the
            // fixed "00.00" text.
            if (mLists.size > 0) {
                this.txCostAvg.text = "${if (curDateTimeId == TYPE_HALF_YEAR) "半年" else "一年"}平均${if (step == 1) "油耗" else "油费"}"
                this.txCostAvg_data.text = "${df.format(mOilWearBean.avg)}${if (step == 1) "L/100KM" else "元/月"}"
            } else {
                this.txCostAvg.text = "${if (curDateTimeId == TYPE_HALF_YEAR) "半年" else "一年"}平均${if (step == 1) "油耗" else "油费"}"
                this.txCostAvg_data.text = "00.00" + if (step == 1) "/100KM" else "元/月"
            }
        }

        // The no-data panel follows the raw record count, not the number of plotted points.
        if (mOilWearBean.list?.size!! > 0) {
            noDataContainer.visibility = View.GONE
        } else {
            noDataContainer.visibility = View.VISIBLE
            if (step == 1) {
                txNoData.text = "暂无油耗记录"
                txNoDataExplain.text = "请开启您的记录之旅吧"
            } else {
                txNoData.text = "暂无油费记录"
                txNoDataExplain.text = "请开启您的记录之旅吧"
            }
        }

        if (oliCost.size > 0) {
            // The trailing "~" point closes the series, as in the placeholder lines.
            oliCost.add(LineChartBean(0f, "~"))

            suitLines.feed(oliCost)
        } else {
            suitLines.feed(lines)
        }
    }

    private fun initListener() {
        // Picking a period stores its id and requests data again for the active tab; the button
        // then shows the chosen label.
        mListWindowFactory?.setOnItemSelectListener(object : ListWindowFactory.OnItemSelectListener {
            override fun onSelect(bindText: ListWindowFactory.PopBindText) {
                curDateTimeId = bindText.id
                if (step == 1) {
                    getOilConsumer()
                }

                if (step == 2) {
                    getOilAmt()
                }
                this@OilWearActivity.btnFilter.text = bindText.name
            }
        })
        btnFilter.setOnClickListener(this)
        noCarInfo.setOnClickListener(this)
        btnCarInfo.setOnClickListener(this)

        this.suitLines.setLineForm(true)
        suitLines.feed(lines)
    }

    /**
     * Sends the current carId and period id; success replaces mOilWearBean and redraws the chart,
     * failure shows the placeholder series.
     */
    private fun getOilConsumer() {
        this.suitLines.setXYName("日期：", "油耗：")
        mOilWearModelApi.getOilConsumer(carId.toString(), curDateTimeId, this.bindToLifecycle(), {
            success {
                mOilWearBean = it
                bindOilWearInfo()
            }

            fail {
                suitLines.feed(lines)
            }
        })
    }

    /**
     * Same flow as getOilConsumer, but for cost records and with the chart's y label set to
     * amount.
     */
    private fun getOilAmt() {
        this.suitLines.setXYName("日期：", "金额：")
        mOilWearModelApi.getOilAmt(carId.toString(), curDateTimeId, this.bindToLifecycle(), {
            success {
                mOilWearBean = it
                bindOilWearInfo()
            }

            fail {
                suitLines.feed(lines)
            }
        })
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.btnFilter -> {
                mListWindowFactory?.show(mPopData2, btnFilter)
            }

            // The no-car prompt opens the add-car screen; the new car appears through the reload
            // in onResume.
            R.id.noCarInfo -> {
                startActivity(Intent(this, AddNewCarActivity::class.java))
            }

            R.id.btnCarInfo -> {
                // isSet is true here, and this request shares code 1001 with the change-car
                // button.
                val mIntent = Intent(this, OilRecordeActivity::class.java)
                mIntent.putExtra("isSet", true)
                startActivityForResult(mIntent, 1001)
            }
        }
    }

    //dp 转 px
    private fun convertDpToPixel(dpValue: Int): Int {
        val resources = resources
        val density = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (dpValue.toFloat() * density + 0.5f).toInt()
    }

    /**
     * True while the consumption tab is active; it makes a tap on the tab already shown do
     * nothing.
     */
    var isOilContTap = true

    /**
     * Tab containers and their text views share branches. Each branch returns early when its tab
     * is already active; otherwise it flips isOilContTap and step, swaps the highlight color and
     * underline, and requests that tab's data.
     */
    var mTapOnClickListener = View.OnClickListener { v ->
        when (v?.id) {
            R.id.tap_comment, R.id.tx_coment -> {
                if (isOilContTap)
                    return@OnClickListener
                isOilContTap = true
                step = 1
                this.tx_coment.setTextColor(resources.getColor(R.color.color_text))
                this.line_comment.visibility = View.VISIBLE
                this.tx_order.setTextColor(resources.getColor(R.color.color_text_second))
                this.line_order.visibility = View.INVISIBLE

                getOilConsumer()
            }

            R.id.tap_order, R.id.tx_order -> {
                if (!isOilContTap)
                    return@OnClickListener
                step = 2
                isOilContTap = false
                this.tx_order.setTextColor(resources.getColor(R.color.color_text))
                this.line_order.visibility = View.VISIBLE
                this.tx_coment.setTextColor(resources.getColor(R.color.color_text_second))
                this.line_comment.visibility = View.INVISIBLE

                getOilAmt()
            }
        }
    }

    private val mOliWearInfos = ArrayList<OliWearInfo>()
    lateinit var mOliWearInfoAdapter: OliWearInfoAdapter
    /**
     * Placeholder series of five zero points, fed to the chart whenever there is nothing to plot.
     */
    internal val lines = ArrayList<LineChartBean>()

    /**
     * Period ids sent as curDateTimeId in both data requests; one month is the default.
     */
    private val TYPE_ONE_MOTH = "1"
    private val TYPE_HALF_YEAR = "2"
    private val TYPE_ONE_YEAR = "3"
    private var curDateTimeId = TYPE_ONE_MOTH

    private var step = 1

    /**
     * Info1 labels and Info3 units are read by tile index in bindDefaultData and bindCarInfo, so
     * both arrays need exactly six entries in tile order.
     */
    private val Info1 = arrayOf("最近油耗", "平均油耗", "累计费用", "表显里程", "统计里程", "累计油量")
    private val Info2 = arrayOf("0", "0", "0", "0", "0" ,"0")
    private val Info3 = arrayOf("L/100km", "L/100km", "元", "km", "km", "L")
    private val dateTime = arrayOf("最近本月", "最近半年", "最近一年")
    private val dateTimeId = arrayOf(TYPE_ONE_MOTH, TYPE_HALF_YEAR, TYPE_ONE_YEAR)

    private var mListWindowFactory: ListWindowFactory? = null
    private val mPopData2 = ArrayList<ListWindowFactory.PopBindText>()

    private var oliCost = ArrayList<LineChartBean>()

    lateinit var mOilWearModelApi: OilWearModelApi
    var mConfirmDialog: ConfirmDialog? = null

    /**
     * Only forwards to super; results from request 1001 trigger no reload here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Clears the shared car list and current car that getCarList and bindCarInfo wrote to Utils.
     */
    override fun onDestroy() {
        super.onDestroy()
        Utils.mCarList.clear()
        Utils.mOilWearBean = null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_oil_wear
    }

}
