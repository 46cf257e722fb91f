/*
 * Shows the user's collected fuel stations as a paged list, and lets them open a station's details
 * or start driving navigation to it. Paging state lives in pageNum and the rows in mData. On
 * resume, pull-to-refresh and the load-more footer all go through getData. getData advances the
 * page, requests it with the saved coordinates, then fills mData and drives the adapter's footer,
 * refresh spinner and empty view. The click listeners read mData by row position, so the list must
 * stay in the same order as the rows on screen.
 */
package com.vallemex.oilproject.ui.collect

import android.content.Intent
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.amap.api.navi.INaviInfoCallback
import com.amap.api.navi.model.AMapNaviLocation
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.StationBean
import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.ui.OilStationDetailActivity
import com.vallemex.oilproject.util.DistanceUtil
import com.vallemex.oilproject.util.Push.AmapTTSController
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import com.vallemex.oilproject.util.decoration.SpaceItemDecoration
import kotlinx.android.synthetic.main.activity_collect.*

import java.util.ArrayList

class CollectActivity : BaseFragmentActivity() {

    /**
     * Assigned in initView, and getData's callbacks use it, so initView must have run before any
     * load.
     */
    lateinit var adapter:CollectAdapter
    /**
     * Holds the last page loaded or being requested; 0 means the next getData call asks for page 1.
     */
    var pageNum = 0
    /**
     * The adapter is built over this list, and the click listeners index straight into it; getData
     * replaces its contents on page 1 and appends on later pages.
     */
    var mData: MutableList<StationBean> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.activity_collect
    }

    override fun initView() {
        findViewById<TextView>(R.id.center_title).text = "我的收藏"
        findViewById<ImageView>(R.id.left_back).setOnClickListener {
            finish()
        }
        adapter = CollectAdapter(mData)
        rv_collection.layoutManager= LinearLayoutManager(this)
        rv_collection.itemAnimator = DefaultItemAnimator()
        rv_collection.addItemDecoration(SpaceItemDecoration(this, 10))
        rv_collection.adapter = adapter
        // The footer's load-more trigger just calls getData, which advances pageNum itself.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            getData()
        }, rv_collection)
        // Position i is used directly as an index into mData.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val intent = Intent(this, OilStationDetailActivity::class.java)
            intent.putExtra("stationId",mData[i].id)
            intent.putExtra("end_lat",mData[i].latitude)//跳转到详情传入经纬度
            intent.putExtra("end_lng",mData[i].longitude)
            startActivity(intent)
        }
        // Only the navigation button is registered as a clickable child in CollectAdapter, so this
        // runs when it is tapped. It routes from the saved position to the tapped station and
        // passes the route page's spoken text to the speech controller.
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i:Int) {
                amapTTSController = AmapTTSController.getInstance(applicationContext)
                amapTTSController!!.init()
                // With no position saved yet the route starts from the app's default position.
                val locationLatLng = DistanceUtil.savedPosition()
                val locationPoi = Poi("当前位置", locationLatLng, "")
                val parkBean = mData[i]
                val eLat = parkBean.latitude
                val eLng = parkBean.longitude
                val parkLatLng = LatLng(eLat, eLng)
                val parkPoi = Poi("加油站", parkLatLng, "")
                // DRIVER with the NAVI page type asks for a driving route between the two points,
                // with no stops given in between.
                AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), AmapNaviParams(locationPoi, null, parkPoi, AmapNaviType.DRIVER, AmapPageType.NAVI), object : INaviInfoCallback {
                    override fun onInitNaviFailure() {

                    }

                    override fun onGetNavigationText(s: String?) {
                        if (amapTTSController != null){
                            amapTTSController?.onGetNavigationText(s)
                        }
                    }

                    override fun onLocationChange(aMapNaviLocation: AMapNaviLocation?) {


                    }

                    override fun onArriveDestination(b: Boolean) {

                    }

                    override fun onStartNavi(i: Int) {

                    }

                    override fun onCalculateRouteSuccess(ints: IntArray?) {

                    }

                    override fun onCalculateRouteFailure(i: Int) {

                    }

                    override fun onStopSpeaking() {
                        if (amapTTSController != null){
                            amapTTSController?.stopSpeaking()
                        }
                    }

                })
            }

        })
        // Pull-to-refresh restarts from page 1; the spinner is turned off in the success or fail
        // callback.
        swipe_refresh.setOnRefreshListener {
            pageNum = 0
            getData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 every time the screen comes back to the foreground, including the
        // first start and the return from a station's detail page.
        pageNum = 0
        getData()
    }
   /**
    * Set on each navigation tap and read by the route callbacks to speak or stop speaking.
    */
   var amapTTSController:AmapTTSController?=null
    private fun getData() {
        // Advances before the request: after a refresh 0 becomes 1, and a load-more after page 1
        // asks for page 2.
        pageNum++
        MineModelApi().myCollectionList(SPUtils.getInstance().getString(
            SPConstant.LONGITUDE),SPUtils.getInstance().getString(
            SPConstant.LATITUDE), pageNum.toString(),bindToLifecycle(), {
            success {
                        // Page 1 means a fresh load, so the old rows are dropped first and the
                        // list is replaced rather than grown.
                        if (pageNum == 1){
                            mData.clear()
                        }
                    mData.addAll(it)
                    adapter.notifyDataSetChanged()
                    swipe_refresh.isRefreshing =false
                    }
            hasMore {
                // More pages remain, so the footer returns to idle and can trigger the next load.
                adapter.loadMoreComplete()
            }
            noMore {
                    // No rows after the last page means the user has no collections, so the
                    // placeholder is shown instead of a blank list.
                    if (mData.size == 0){
                        adapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(this@CollectActivity,"暂无收藏油站",R.mipmap.ic_collect))
                    }
                    adapter.loadMoreEnd()
            }
            fail {
                    if (mData.size == 0){
                        adapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(this@CollectActivity,"暂无收藏油站",R.mipmap.ic_collect))
                    }
                    // Steps back to the failed page, so the retry from the footer asks for it again.
                    pageNum--
                    adapter.loadMoreFail()
                    swipe_refresh.isRefreshing =false
            }
        })
    }
}
