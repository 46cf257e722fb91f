/*
 * Shows a car's fuel-consumption records in two tabs: the user's own records, loaded through
 * getLocalList, and other records, loaded through getOtherList and filtered to entries whose
 * order_id is 0. isCommentTap selects the tab, its adapter and its loader. The tab listener,
 * onResume and the bottom-of-scroll handler all call the loader for the active tab. Each tab keeps
 * its own page counter, which starts at 1 and moves up by one after each successful response. The
 * callbacks set isLoad and hasMore, and the scroll handler reads them to decide whether to ask for
 * another page. getCarList runs once at start and replaces carId with the first car's id.
 */
package com.vallemex.oilproject.ui.oilcar

import android.content.Intent
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.entity.CarListBean
import com.vallemex.oilproject.entity.RecordLocalBean
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.api.OilWearModelApi
import com.vallemex.oilproject.ui.adapter.RecordLocalAdapter
import com.vallemex.oilproject.ui.adapter.RecordOtherAdapter
import com.vallemex.oilproject.util.Msg
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import com.vallemex.oilproject.util.Utils
import kotlinx.android.synthetic.main.activity_oil_recorde.*

class OilRecordeActivity : BaseFragmentActivity() {

    // Calls the base handling first, then closes this screen.
    override fun nextBack() {
        super.nextBack()
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_oil_recorde
    }

    lateinit var mOilWearModelApi: OilWearModelApi
    lateinit var mOtherRecordAdapter: RecordOtherAdapter
    lateinit var mLocalRecordAdapter: RecordLocalAdapter
    // Sent as a string with every list request; the same size is used for both tabs.
    internal var pageSize = 10
    // The next page to ask for in the other-records tab. It starts at 1, and a value of 1 makes
    // the next success clear the list before adding to it.
    internal var pageNumber = 1
    // The next page to ask for in the local tab, following the same rule for 1 as pageNumber.
    internal var pageNumberLocal = 1

    // These lists are filled in place, and the matching adapter is notified after each change.
    val mDataList = ArrayList<RecordLocalBean>()
    val mOtherDataList = ArrayList<RecordLocalBean>()

    var carId: String? = null
    // isLoad is true while a scroll-triggered request is pending, so repeated scroll events do not
    // start duplicate requests. hasMore is set only by the hasMore and noMore callbacks.
    var isLoad = false
    var hasMore = false
    internal var Date: String? = null

    override fun initView() {
        btn_back.setOnClickListener {
            nextBack()
        }
        tx_center.text = "油耗记录"
        tx_right.visibility = View.INVISIBLE
        mOilWearModelApi = OilWearModelApi()
        mOtherRecordAdapter = RecordOtherAdapter(mOtherDataList, this)
        mLocalRecordAdapter = RecordLocalAdapter(mDataList, this)
        tap_comment.setOnClickListener(mTapOnClickListener)
        tap_order.setOnClickListener(mTapOnClickListener)
        tap_comment1.setOnClickListener(mTapOnClickListener)
        tap_order1.setOnClickListener(mTapOnClickListener)
        // A first value from preferences, which getCarList overwrites when the account has at
        // least one car.
        carId = SPUtils.getInstance().getString(Utils.SAVE_CAR_ID)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.adapter = mLocalRecordAdapter
        mRecyclerView.setHasFixedSize(true)
        // With its own scrolling turned off, the list moves with the outer NestedScrollView, and
        // that scroll view's listener drives paging.
        mRecyclerView.isNestedScrollingEnabled = false
        mNestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val locations = IntArray(2)
            top_bar.getLocationInWindow(locations)
            val topBarY = locations[1]
            //获取子view相对于屏幕顶部的y坐标距离
            val locations1 = IntArray(2)
            childBar.getLocationInWindow(locations1)
            val childBarY = locations1[1]
            // Shows the pinned copy of the tab bar once the in-content tab bar reaches the bottom
            // edge of top_bar. For example, with top_bar at y 0 and a height of 120, a childBar at
            // y 100 makes bar_container visible.
            if (childBarY <= topBarY + top_bar.measuredHeight) {
                if (bar_container.visibility == View.INVISIBLE) {
                    bar_container.visibility = View.VISIBLE
                }
            } else {
                if (bar_container.visibility == View.VISIBLE) {
                    bar_container.visibility = View.INVISIBLE
                }
            }
            // Matches only at the exact maximum scroll, which is the content height minus the
            // viewport height. For example, content of 2400 in a viewport of 1800 matches only at
            // scrollY 600.
            if (scrollY == v?.getChildAt(0)!!.measuredHeight - v.measuredHeight) {
                //界面到底部
                Log.e("test", "已经滑动到了底部了:" + scrollY)
                // Sets isLoad before the request starts. The hasMore, noMore and fail callbacks
                // clear it again.
                if (!isLoad && hasMore) {
                    isLoad = true
                    if (isCommentTap) {
                        getUserRecord()
                    } else {
                        getOtherList()
                    }
                }
            }

        })
        mLocalRecordAdapter.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener { getUserRecord() },
            mRecyclerView
        )
        mOtherRecordAdapter.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener { getOtherList() },
            mRecyclerView
        )
        // Starts hidden because the local tab is active first. Only the other-records tab branch
        // shows it.
        btn_container.visibility = View.GONE
        getCarList()
        btn_add_other.setOnClickListener {
            startActivity(Intent(this, AddOilRecordeActivity::class.java))
        }
    }

    // Each time the screen comes back, for example after adding a record, the active tab reloads
    // from page 1. The page-1 rule in each loader then clears the old rows.
    override fun onResume() {
        super.onResume()
        if (isCommentTap) {
            pageNumberLocal = 1
            getUserRecord()
        } else {
            pageNumber = 1
            getOtherList()
        }
    }

    var mCarListBean: CarListBean? = null;
    private fun getCarList() {
        // Takes only the first car returned. An empty result leaves btnCarInfo as it was and
        // clears mCarListBean.
        mOilWearModelApi.getCarList(bindToLifecycle(), {
            success {
                if (it.size > 0) {
                    btnCarInfo.visibility = View.VISIBLE
                    mCarListBean = it.get(0)
                    carId = mCarListBean?.id.toString()
                    bindCarInfo()
                } else {
                    mCarListBean = null
                }
            }
            fail {

            }
        })
    }

    fun bindCarInfo() {
        txCarBrand.text = mCarListBean?.series_name.toString()
        txCarFrom.text = mCarListBean?.form_name
        txCarPlate.text = mCarListBean?.car_name
        // The car image is built from the brand id, as CAR_IMAGE_SERVER + brand_id + ".png". The
        // placeholder shows until the image loads.
        Glide.with(this).load(ApiService.CAR_IMAGE_SERVER + mCarListBean?.brand_id + ".png")
            .placeholder(R.drawable.car_default_none).into(imgCarIcon_1);
    }

    // True while the local-records tab is active.
    var isCommentTap = true
    // The paging resets run only when the tab changes, after the early return for the tab already
    // active. Only pageNumber is reset, not pageNumberLocal.
    var mTapOnClickListener = View.OnClickListener { v ->
        when (v?.id) {
            // tap_comment and tap_comment1 are the two copies of the same tab, one in the content
            // and one in the pinned bar. Both copies are restyled so they stay in step.
            R.id.tap_comment, R.id.tap_comment1 -> {
                if (isCommentTap) return@OnClickListener
                pageNumber = 1
                isLoad = false
                hasMore = false
                btn_container.visibility = View.GONE
                isCommentTap = true
                tx_coment.setTextColor(resources.getColor(R.color.color_text))
                line_comment.visibility = View.VISIBLE
                tx_order.setTextColor(resources.getColor(R.color.color_text_second))
                line_order.visibility = View.INVISIBLE
                tx_coment1.setTextColor(resources.getColor(R.color.color_text))
                line_comment1.visibility = View.VISIBLE
                tx_order1.setTextColor(resources.getColor(R.color.color_text_second))
                line_order1.visibility = View.INVISIBLE
                mRecyclerView.adapter = mLocalRecordAdapter
                getUserRecord()
            }
            R.id.tap_order, R.id.tap_order1 -> {
                if (!isCommentTap) return@OnClickListener
                pageNumber = 1
                isLoad = false
                hasMore = false
                btn_container.visibility = View.VISIBLE
                isCommentTap = false
                tx_order.setTextColor(resources.getColor(R.color.color_text))
                line_order.visibility = View.VISIBLE
                tx_coment.setTextColor(resources.getColor(R.color.color_text_second))
                line_comment.visibility = View.INVISIBLE
                tx_order1.setTextColor(resources.getColor(R.color.color_text))
                line_order1.visibility = View.VISIBLE
                tx_coment1.setTextColor(resources.getColor(R.color.color_text_second))
                line_comment1.visibility = View.INVISIBLE
                mRecyclerView.adapter = mOtherRecordAdapter
                getOtherList()
            }
        }
    }

    // The page counter goes up before the rows are added, so pageNumberLocal always names the next
    // page to fetch. For example, after pages 1 and 2 succeed, it holds 3.
    private fun getUserRecord() {
        mOilWearModelApi.getLocalList(pageNumberLocal.toString(),bindToLifecycle(),{
            success {
                noData.visibility=View.GONE
                // A page-1 response replaces the list instead of adding to it, which makes the
                // reset in onResume show fresh data.
                if (pageNumberLocal == 1) {
                    mDataList.clear()
                }
                pageNumberLocal++
                mDataList.addAll(it)
                mLocalRecordAdapter.notifyDataSetChanged()
                if(mDataList.size==0){
                    noData.visibility=View.VISIBLE
                }else{
                    noData.visibility=View.GONE
                }

            }
            hasMore {
                isLoad = false
                this@OilRecordeActivity.hasMore = true
                // Tells the adapter that this load has finished so it can ask for more.
                mLocalRecordAdapter.loadMoreComplete()
            }
            noMore {
                isLoad = false
                this@OilRecordeActivity.hasMore = false
                if(mDataList.size==0){
                    noData.visibility=View.VISIBLE
                }else{
                    noData.visibility=View.GONE
                }
                // Marks the list as complete, so the adapter stops asking for more pages.
                mLocalRecordAdapter.loadMoreEnd()

            }
            fail {
                isLoad = false
                // The failure message is shown as a toast. The adapter is marked as failed, while
                // the rows already loaded stay.
                Msg.showToast(it)
                if(mDataList.size==0){
                    noData.visibility=View.VISIBLE
                }else{
                    noData.visibility=View.GONE
                }
                mLocalRecordAdapter.loadMoreFail()
            }
        },pageSize.toString())
    }

    // Sends carId as text, so the list follows whichever car getCarList chose.
    private fun getOtherList() {
        mOilWearModelApi.getOtherList(carId.toString(),pageNumber.toString(),bindToLifecycle(),{
            success {
                if (pageNumber == 1) {
                    mOtherDataList.clear()
                }
                // The counter advances by one page however many rows pass the filter below. For
                // example, a page of 10 with 3 entries where order_id is 0 adds 3 rows and still
                // moves to the next page.
                pageNumber++
                for(otherBean in it){
                    // Only entries with order_id equal to 0 are kept.
                    if(otherBean.order_id==0){
                        mOtherDataList.add(otherBean)
                    }
                }
                if(mOtherDataList.size==0){
                    noData.visibility=View.VISIBLE
                }else{
                    noData.visibility=View.GONE
                }
                mOtherRecordAdapter.notifyDataSetChanged()
            }
            hasMore {
                isLoad = false
                this@OilRecordeActivity.hasMore = true
                mOtherRecordAdapter.loadMoreComplete()
            }
            noMore {
                isLoad = false
                this@OilRecordeActivity.hasMore = false
                // Refreshes the rows before the adapter is marked as complete.
                mOtherRecordAdapter.notifyDataSetChanged()
                if(mOtherDataList.size==0){
                    noData.visibility=View.VISIBLE
                }else{
                    noData.visibility=View.GONE
                }
                mOtherRecordAdapter.loadMoreEnd()

            }
            fail {
                isLoad = false
                if(mOtherDataList.size==0){
                    noData.visibility=View.VISIBLE
                    // When nothing has loaded yet, the adapter also gets an empty view, built from
                    // an empty message.
                    mOtherRecordAdapter.emptyView = RecyclerViewEmptyViewUtil.getEmptyView(applicationContext, "")
                }else{
                    noData.visibility=View.GONE
                }
                mOtherRecordAdapter.loadMoreFail()
            }
        },pageSize.toString())
    }

}
