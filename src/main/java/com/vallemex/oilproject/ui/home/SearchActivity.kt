/*
 * Searches stations by the text the user types, fetches matching nearby stations from HomeModelApi
 * page by page into mData, and shows them through SearchAdapter. Typing waits 500 ms before
 * searching, and both typing and pull-to-refresh restart at page 1. Scrolling to the end asks for
 * the next page. pageNum is shared by these paths and read again by the success and fail
 * callbacks. Tapping a row opens the station detail, and tapping its navigation icon starts Amap
 * driving navigation from the saved position to that station, with spoken guidance passed to
 * AmapTTSController. initView must run before search, because search uses mAdapter, mApi and the
 * views it sets up.
 */
package com.vallemex.oilproject.ui.home

import android.content.Intent
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.amap.api.navi.INaviInfoCallback
import com.amap.api.navi.model.AMapNaviLocation
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.Constant
import com.vallemex.oilproject.constant.OrderByModeEnum
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.StationBean
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.api.HomeModelApi
import com.vallemex.oilproject.ui.OilStationDetailActivity
import com.vallemex.oilproject.util.DistanceUtil
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import com.vallemex.oilproject.util.addTextChangedListener
import com.vallemex.oilproject.util.Push.AmapTTSController
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseFragmentActivity() {
    // The same list object is handed to SearchAdapter, so editing it and calling
    // notifyDataSetChanged updates the screen; it must not be replaced by a new list.
    val mData: MutableList<StationBean> = ArrayList()
    lateinit var mAdapter: SearchAdapter
    // Used only to delay searches while typing; its pending callbacks are cleared on each text
    // change.
    val mHandler = Handler()

    private lateinit var mApi: HomeModelApi
    private var orderByModeEnum = OrderByModeEnum.DISTANCE.mode
    // 0 means nothing is loaded; search sets it to 1 for a new query and adds 1 for each
    // load-more.
    var pageNum = 0
    private var oilNum = ""
    // Created on the first tap of a navigation icon and reused by the navigation callback.
    var amapTTSController: AmapTTSController? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initView() {
        et_name.addTextChangedListener {
            // Each change cancels the search still waiting, so only text left unchanged for 500 ms
            // is sent. For example, three letters typed 200 ms apart give one request, 500 ms
            // after the last letter.
            mHandler.removeCallbacksAndMessages(null)
            mHandler.postDelayed({
                search(it, false)
            }, 500)
        }

        tv_cancel.setOnClickListener { onBackPressed() }

        mAdapter = SearchAdapter(mData)
        recycler_view.setHasFixedSize(true)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        // Load-more and refresh read the field's current text instead of waiting for the delay.
        mAdapter.setOnLoadMoreListener({ search(et_name.text.toString(), true) }, recycler_view)
        swipe_rl.setOnRefreshListener { search(et_name.text.toString(), false) }
        //初始化接口
        mApi = HomeModelApi()

        //注入油号
        oilNum = SPUtils.getInstance().getString(SPConstant.LAST_OIL_ID, Constant.OIL_TYPE_92)

        //点击事件
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, OilStationDetailActivity::class.java)
            // position indexes mData directly, because the adapter shows that same list.
            intent.putExtra("stationId", mData[position].id)
            //注入当前加油站经纬度
            intent.putExtra("end_lat", mData[position].latitude)
            intent.putExtra("end_lng", mData[position].longitude)
            startActivity(intent)
        }

        //子组建点击事件
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            //获取TTS语音合成api
            amapTTSController = AmapTTSController.getInstance(applicationContext)
            //初始化TTS
            amapTTSController!!.init()
            //获取当前经纬度
            //封装成gaode类型
            // With no position saved yet the route starts from the app's default position.
            val locationStart = DistanceUtil.savedPosition()
            val poiStart = Poi("当前位置", locationStart, "")
            //封装需要跳转的加油站经纬度
            val locationEnd = LatLng(mData[position].latitude, mData[position].longitude)
            val poiEnd = Poi("加油站", locationEnd, "")
            //使用高德地图中间页跳转高德导航界面
            val route =
                AmapNaviParams(poiStart, null, poiEnd, AmapNaviType.DRIVER, AmapPageType.NAVI)
            // The route starts at the saved position and ends at the tapped station, in driving
            // mode, opening the navigation page.
            AmapNaviPage.getInstance().showRouteActivity(
                applicationContext,
                route,
                object : INaviInfoCallback {
                    // Only spoken text and stop-speaking are forwarded to the TTS controller; the
                    // other navigation events are ignored.
                    override fun onInitNaviFailure() {}

                    override fun onGetNavigationText(s: String?) {
                        amapTTSController?.onGetNavigationText(s)
                    }

                    override fun onLocationChange(aMapNaviLocation: AMapNaviLocation?) {

                    }

                    override fun onArriveDestination(isEmulatorNavi: Boolean) {

                    }

                    override fun onStartNavi(naviType: Int) {

                    }

                    override fun onCalculateRouteFailure(errorCode: Int) {

                    }

                    override fun onCalculateRouteSuccess(routeIds: IntArray?) {
                    }

                    override fun onStopSpeaking() {
                        amapTTSController?.stopSpeaking()
                    }

                })
        }
    }

    // Blank or whitespace-only text resets paging and empties the list without calling the API.
    // Otherwise page 1 is requested for a new search, or the next page for load-more (for example
    // 2 becomes 3). The request also sends the saved map centre, saved position, oil type and sort
    // mode.
    fun search(searchStr: String?, isAddMore: Boolean) {
        if (searchStr.isNullOrEmpty() || StringUtils.isTrimEmpty(searchStr)) {
            pageNum = 0
            mData.clear()
            mAdapter.notifyDataSetChanged()
            swipe_rl.isRefreshing = false
            return
        }
        if (isAddMore) {
            pageNum += 1
        } else {
            pageNum = 1
        }
        //注入地址信息
        val pointX = SPUtils.getInstance().getString(SPConstant.LONGITUDE_CENTER)
        val pointY = SPUtils.getInstance().getString(SPConstant.LATITUDE_CENTER)
        val longitude = SPUtils.getInstance().getString(SPConstant.LONGITUDE)
        val latitude = SPUtils.getInstance().getString(SPConstant.LATITUDE)
        mApi.getNearbyDiscountList(
            oilNum, pointX, pointY, longitude, latitude, orderByModeEnum,
            pageNum.toString(), searchStr, bindToLifecycle(), {
                //关闭刷新组建
                success { result ->
                    swipe_rl.isRefreshing = false
                    // Page 1 replaces the list; later pages are appended to it.
                    if (pageNum == 1) {
                        mData.clear()
                    }
                    // A missing page list or empty rows ends load-more. The "no results" view is
                    // set only when nothing is loaded at all, so rows from earlier pages stay on
                    // screen.
                    if (result.pageList.isNullOrEmpty() || result.pageList?.get(0)?.rows.isNullOrEmpty()) {
                        //判断是否加载新数据
                        if (pageNum == 1) {
                            mData.clear()
                        }
                        //无数据时显示空布局
                        if (mData.size == 0) {
                            mAdapter.setEmptyView(
                                RecyclerViewEmptyViewUtil.getEmptyView(
                                    this@SearchActivity,
                                    "无结果"
                                )
                            )
                        }
                        mAdapter.notifyDataSetChanged()
                        mAdapter.loadMoreEnd()
                        swipe_rl.isRefreshing = false
                        return@success
                    }
                    //收集网络数据
                    mData.addAll(result.pageList?.get(0)?.rows!!)
                    mAdapter.notifyDataSetChanged()
                    val list = result.pageList?.get(0)?.rows
                    // A page shorter than DEFULT_PAGE_SIZE is taken as the last one. For example,
                    // with a size of 10, seven rows stop load-more. A full page keeps load-more
                    // on, and if no rows remain, the next empty response ends it.
                    if (list!!.size < ApiService.DEFULT_PAGE_SIZE.toInt()) {
                        mAdapter.loadMoreEnd()
                        swipe_rl.isRefreshing = false
                    } else {
                        mAdapter.loadMoreComplete()
                        swipe_rl.isRefreshing = false
                    }
                }
                fail {
                    // The network error view replaces only an empty list. loadMoreFail keeps the
                    // current rows; stepping back lets the failed page be retried.
                    if (isAddMore) pageNum -= 1
                    if (mData.size == 0) {
                        mAdapter.setEmptyView(
                            RecyclerViewEmptyViewUtil.getNetworkErrorView(
                                this@SearchActivity
                            )
                        )
                    }
                    mAdapter.loadMoreFail()
                    swipe_rl.isRefreshing = false
                    mAdapter.notifyDataSetChanged()
                }
            }, "")
    }
}
