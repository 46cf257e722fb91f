/*
 * Shows nearby discounted stations as a paged list, filtered by fuel grade and sorted by a mode
 * chosen from two pop-ups. The chosen grade, sort and last known position come from SPUtils on
 * start, and the sort choice is written back when it changes. Every route ends in getData: first
 * load, pull-to-refresh, a pop-up choice or the end of a location lookup resets to page 1, and the
 * adapter's load-more asks for the next page. A missing position is replaced by the default from
 * HomeActivity before the request.
 */
package com.vallemex.oilproject.ui

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.Constant
import com.vallemex.oilproject.constant.OrderByModeEnum
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.StationBean
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.api.HomeModelApi
import com.vallemex.oilproject.network.api.OilSiteModelApi
import com.vallemex.oilproject.ui.adapter.OilListAdapter
import com.vallemex.oilproject.ui.home.HomeActivity
import com.vallemex.oilproject.ui.home.PopOilType
import com.vallemex.oilproject.ui.home.SearchActivity
import com.vallemex.oilproject.ui.popwindow.PopFilterType
import com.vallemex.oilproject.util.Location.OnLocationGetListener
import com.vallemex.oilproject.util.Location.PositionEntity
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import com.vallemex.oilproject.util.RouteUtil
import com.vallemex.oilproject.util.UserInfoUtil
import com.vallemex.oilproject.util.permission.LocationUtils
import com.vallemex.oilproject.util.permission.PermissionManager

/**
 * 附近优惠油站列表（列表模式）
 */
class OilStationActivity : BaseFragmentActivity() {

    /**
     * This is the list the adapter was given, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val mData: MutableList<StationBean> = ArrayList()
    private lateinit var mAdapter: OilListAdapter
    private val mApi = HomeModelApi()
    /**
     * This is the page last asked for: getData resets it to 1, or raises it by one for load-more,
     * before the request goes out.
     */
    var pageNum = 0
    private var oilId = Constant.OIL_TYPE_92
    private var orderByMode = OrderByModeEnum.DISTANCE.mode

    override fun getLayoutId(): Int = R.layout.activity_oil_station

    override fun initView() {
        // The grade id falls back to 92 when nothing is stored; the shown name falls back first to
        // the stored name, then to the map entry for the id, then to "92#".
        oilId = SPUtils.getInstance().getString(SPConstant.LAST_OIL_ID, Constant.OIL_TYPE_92)
        findViewById<TextView>(R.id.tv_oil_name).text =
            SPUtils.getInstance().getString(SPConstant.LAST_OIL_NAME, Constant.OIL_NAME[oilId] ?: "92#")
        val sortId = SPUtils.getInstance().getString(SPConstant.LAST_SITE_SORT_ID, Constant.SITE_SORT_TYPE_NEAREST)
        // A stored sort id is turned into the server's sort mode through SITE_SORTMODE.
        // showSortPop writes the reverse mapping through SITE_SORTID, so a mode picked earlier
        // comes back here as the same mode.
        orderByMode = Constant.SITE_SORTMODE[sortId] ?: OrderByModeEnum.DISTANCE.mode
        findViewById<TextView>(R.id.tv_sort_name).text = Constant.SITE_SORTNAME[sortId] ?: "距离最近"

        findViewById<View>(R.id.tv_map_mode).setOnClickListener { RouteUtil.goMapActivity(this) }
        findViewById<View>(R.id.iv_search).setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java))
        }
        findViewById<View>(R.id.ll_select_oil).setOnClickListener { showOilPop() }
        findViewById<View>(R.id.ll_select_sort).setOnClickListener { showSortPop() }

        mAdapter = OilListAdapter(mData)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // The adapter fires load-more when the list is scrolled to its end; it keeps firing until
        // loadMoreEnd is called.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { getData(true) }, recyclerView)
        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, OilStationDetailActivity::class.java)
            // The station id and coordinates come from mData at the clicked position, which
            // matches the adapter's rows because both use the same list.
            intent.putExtra(OilStationDetailActivity.EXTRA_STATICON_ID, mData[position].id)
            intent.putExtra(OilStationDetailActivity.EXTRA_LAT, mData[position].latitude)
            intent.putExtra(OilStationDetailActivity.EXTRA_LNG, mData[position].longitude)
            startActivity(intent)
        }
        findViewById<SwipeRefreshLayout>(R.id.swipe_rl).setOnRefreshListener { getData(false) }
        // Without a stored position the list waits for one location fix.
        if (SPUtils.getInstance().getString(SPConstant.LONGITUDE).isNullOrEmpty()) {
            // Only when no longitude is stored does the list wait for the permission grant and a
            // location fix; otherwise it loads at once with the stored position.
            PermissionManager.getPermisson(this) { locateThenLoad() }
        } else {
            getData(false)
        }
    }

    private fun locateThenLoad() {
        LocationUtils.getLocation(object : OnLocationGetListener {
            override fun onLocationGet(position: PositionEntity?) {
                if (position != null) {
                    SPUtils.getInstance().put(SPConstant.LONGITUDE, position.longitude.toString())
                    SPUtils.getInstance().put(SPConstant.LATITUDE, position.latitude.toString())
                }
                // Both the fix and the failure path end in a first-page load, so the list is
                // loaded even without a position; getData then stores the default one.
                getData(false)
            }

            override fun OnLcationFailed() {
                getData(false)
            }

            override fun onRegecodeGet(position: PositionEntity?) {}
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the GPS (2001) or network (2005) settings opened by PermissionManager.
        when (requestCode) {
            2001 -> PermissionManager.handleGPSRequestSetting(this) { locateThenLoad() }
            2005 -> PermissionManager.checkAllPermisson(this, PermissionManager.defaultPermissions) { locateThenLoad() }
        }
    }

    private fun showOilPop() {
        val pop = PopOilType(this)
        pop.setMathParentDisplay(true)
        pop.init(this)
        pop.setOnItem { id, name ->
            oilId = id
            findViewById<TextView>(R.id.tv_oil_name).text = name
            // The grade is saved on the server only for a logged-in user, and its answer is
            // ignored by the empty listener. The id is parsed as an Int here.
            if (UserInfoUtil.isLogin()) OilSiteModelApi().setMyProductType(id.toInt(), bindToLifecycle(), { })
            getData(false)
        }
        pop.show(findViewById(R.id.ll_filter), findViewById<View>(R.id.ll_filter).width)
    }

    private fun showSortPop() {
        val pop = PopFilterType(this)
        pop.init(this)
        pop.setOnItem(object : PopFilterType.CallBack {
            override fun onItemClickedID(id: String, name: String) {
                orderByMode = id
                // What is stored is the sort id looked up from the mode, falling back to
                // "nearest", so that initView can map it back to a mode and a name.
                SPUtils.getInstance().put(SPConstant.LAST_SITE_SORT_ID, Constant.SITE_SORTID[id] ?: Constant.SITE_SORT_TYPE_NEAREST)
                findViewById<TextView>(R.id.tv_sort_name).text = name.trim()
                getData(false)
            }
        })
        pop.show(findViewById(R.id.ll_filter), findViewById<View>(R.id.ll_filter).width)
    }

    /**
     * 以当前位置为中心获取附近优惠油站，isAddMore 为加载下一页
     */
    private fun getData(isAddMore: Boolean) {
        // Pages are one-based. For example, after pages 1 and 2 a load-more asks for 3; if that
        // fails, the fail branch lowers the counter to 2, so the next load-more asks for 3 again.
        pageNum = if (isAddMore) pageNum + 1 else 1
        // Without a stored position the same default the navigation code uses is stored first.
        if (SPUtils.getInstance().getString(SPConstant.LONGITUDE).isNullOrEmpty()) {
            SPUtils.getInstance().put(SPConstant.LONGITUDE, HomeActivity.DEFAULT_LONGITUDE)
        }
        if (SPUtils.getInstance().getString(SPConstant.LATITUDE).isNullOrEmpty()) {
            SPUtils.getInstance().put(SPConstant.LATITUDE, HomeActivity.DEFAULT_LATITUDE)
        }
        val longitude = SPUtils.getInstance().getString(SPConstant.LONGITUDE)
        val latitude = SPUtils.getInstance().getString(SPConstant.LATITUDE)
        val swipe = findViewById<SwipeRefreshLayout>(R.id.swipe_rl)
        // The stored position is sent for both coordinate pairs of the request; the empty string
        // and the "" message go in the request's remaining slots.
        mApi.getNearbyDiscountList(oilId, longitude, latitude, longitude, latitude, orderByMode,
            pageNum.toString(), "", bindToLifecycle(), {
                success { result ->
                    swipe.isRefreshing = false
                    if (pageNum == 1) mData.clear()
                    // Only the first page list of the answer is read; a missing list or missing
                    // rows count as an empty page.
                    val rows = result.pageList?.getOrNull(0)?.rows ?: emptyList()
                    mData.addAll(rows)
                    if (mData.isEmpty()) {
                        mAdapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(this@OilStationActivity, "附近暂无油站"))
                    }
                    mAdapter.notifyDataSetChanged()
                    // A page shorter than the page size is the last one.
                    if (rows.size < ApiService.DEFULT_PAGE_SIZE.toInt()) {
                        // For example, with a page size of 10, a page of 7 rows ends paging, while
                        // a page of exactly 10 leaves load-more on and may be followed by an empty
                        // page.
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                }
                fail {
                    swipe.isRefreshing = false
                    // The failed page is asked for again on the next load-more.
                    if (isAddMore) pageNum--
                    if (mData.isEmpty()) {
                        mAdapter.setEmptyView(RecyclerViewEmptyViewUtil.getNetworkErrorView(this@OilStationActivity))
                    }
                    mAdapter.loadMoreFail()
                }
            }, "")
    }
}
