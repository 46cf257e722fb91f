/*
 * Shows one fuel station's details and lets the user switch between a paged list of comments and a
 * paged list of real-time orders, open the refuel confirmation screen, or toggle the station as a
 * favorite. initView reads the intent extras, builds both adapters over the shared lists comments
 * and mStationOrder, and wires the tabs, buttons and scroll listener. onResume then requests the
 * detail and site activities and reloads the selected tab through onTapSelect. Responses go to
 * listener objects that are handed this activity. Paging depends on pageNumber, isLoad, hasMore
 * and isCommentTap: onTapSelect resets them, and the scroll listener reads them before asking for
 * more.
 */
package com.vallemex.oilproject.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.navi.INaviInfoCallback
import com.amap.api.navi.model.AMapNaviLocation
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.ActivityBean
import com.vallemex.oilproject.entity.CommentBean
import com.vallemex.oilproject.entity.StationDetailBean
import com.vallemex.oilproject.entity.StationOrderBean
import com.vallemex.oilproject.network.api.HomeModelApi
import com.vallemex.oilproject.network.api.OilSiteModelApi
import com.vallemex.oilproject.ui.account.LoginActivity
import com.vallemex.oilproject.ui.adapter.CommentAdapter
import com.vallemex.oilproject.ui.adapter.StationOrderAdapter
import com.vallemex.oilproject.util.Push.AmapTTSController
import com.vallemex.oilproject.util.RouteUtil
import com.vallemex.oilproject.view.NewCustomDialog
import com.umeng.analytics.MobclickAgent
import java.io.Serializable

/**
 * The navigation callback interface is used only to pass spoken text and stop events to
 * amapTTSController. The click listener interface serves the refuel and favorite buttons.
 */
class OilStationDetailActivity : BaseFragmentActivity(), INaviInfoCallback, View.OnClickListener {

    lateinit var mStationOrderAdapter: StationOrderAdapter
    lateinit var commentLayoutAdapter: CommentAdapter
    /**
     * mLongitude and mLatitude come from the EXTRA_LNG and EXTRA_LAT extras and are 0.0 when an
     * extra is missing.
     */
    var mLongitude = 0.0
    var mLatitude = 0.0
    /**
     * mStationId is 0 when the extra is missing, and every request in this class sends it.
     */
    var mStationId = 0
    /**
     * distance starts at 0f, so the far-away prompt in onClick stays hidden until something
     * assigns a value above 3.
     */
    var distance = 0f
    /**
     * stationBean stays null until the detail arrives, and the refuel paths add the station extras
     * only when it is non-null.
     */
    var stationBean: StationDetailBean? = null
    var mOilName: String = ""
    var stationName: String? = ""
    /**
     * These lists are handed to the adapters in initView, and onTapSelect clears the matching one
     * before the first page of a tab is requested.
     */
    var comments: ArrayList<CommentBean>? = null
    var mStationOrder: ArrayList<StationOrderBean>? = null
    var amapTTSController: AmapTTSController? = null
    private lateinit var api: HomeModelApi
    private lateinit var siteApi: OilSiteModelApi
    /**
     * isCommentTap keeps the selected tab across onResume and decides which list the
     * bottom-of-scroll request loads.
     */
    var isCommentTap = true
    /**
     * onTapSelect resets pageNumber to 1, and nothing in this class advances it.
     */
    var pageNumber = 0
    /**
     * isLoad blocks repeat requests while one is pending, and hasMore must be true before any next
     * page is requested; both are false right after a reset.
     */
    var isLoad = false
    var hasMore = false
    /**
     * While isDev is true, refuel opens the confirmation screen at once and skips the distance
     * prompt and the analytics event.
     */
    var isDev = true
    var pageSize: Int = 10

    /**
     * These are the intent extra keys this screen reads in initView.
     */
    companion object {
        const val EXTRA_STATICON_ID: String = "stationId"
        const val EXTRA_LAT: String = "end_lat"
        const val EXTRA_LNG: String = "end_lng"
        const val EXTRA_NAME: String = "name"
    }

    override fun initBack() {
        super.initBack()
        findViewById<LinearLayout>(R.id.btn_back).setOnClickListener { finish() }
    }

    override fun initView() {
        setStatusBarColor("#ffffff")
        mOilName = SPUtils.getInstance().getString(SPConstant.LAST_OIL_NAME)
        // Missing extras fall back to 0 or 0.0, and stationName becomes null, which suppresses the
        // confirmation dialog below.
        mStationId = intent.getIntExtra(EXTRA_STATICON_ID, 0)
        mLatitude = intent.getDoubleExtra(EXTRA_LAT, 0.0)
        mLongitude = intent.getDoubleExtra(EXTRA_LNG, 0.0)

        stationName = intent.getStringExtra(EXTRA_NAME)

        // The lists are created before the adapters because each adapter is built with one of
        // them.
        comments = arrayListOf()
        mStationOrder = arrayListOf()
        api = HomeModelApi()
        siteApi = OilSiteModelApi()
        mStationOrderAdapter = StationOrderAdapter(mStationOrder, this)
        commentLayoutAdapter = CommentAdapter(comments, this)
        findViewById<LinearLayout>(R.id.tap_comment).setOnClickListener(mTapOnClickListener)
        findViewById<LinearLayout>(R.id.tap_order).setOnClickListener(mTapOnClickListener)
        findViewById<LinearLayout>(R.id.tap_comment1).setOnClickListener(mTapOnClickListener)
        findViewById<LinearLayout>(R.id.tap_order1).setOnClickListener(mTapOnClickListener)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = commentLayoutAdapter
        findViewById<RecyclerView>(R.id.mRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.mRecyclerView).isNestedScrollingEnabled = false
        findViewById<ImageView>(R.id.btn_collection).setOnClickListener(this)
        findViewById<TextView>(R.id.btnOilConfirm).setOnClickListener(this)

        // The load-more callback does nothing, so paging is driven by the scroll listener below.
        commentLayoutAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { }, findViewById<RecyclerView>(R.id.mRecyclerView))

        // The scroll listener does two jobs: it shows or hides the pinned copy of the tabs, and it
        // detects when the content has reached the bottom.
        findViewById<NestedScrollView>(R.id.mNestedScrollView).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                val container = IntArray(2)
                findViewById<RelativeLayout>(R.id.top_bar).getLocationInWindow(container);//①获取控件的左上角的坐标
                val topBarY = container[1]
                val tabLayoutContainer = IntArray(2)
                findViewById<LinearLayout>(R.id.childBar).getLocationInWindow(tabLayoutContainer);//②获取控件的左上角的坐标
                val childBarY = tabLayoutContainer[1]
                // The pinned bar shows once childBar reaches the bottom edge of top_bar; for
                // example, top_bar at y=0 with height 120 and childBar at y=100 gives 100 <= 120,
                // so bar_container becomes visible.
                if (childBarY <= topBarY + findViewById<RelativeLayout>(R.id.top_bar).measuredHeight) {
                    if (findViewById<LinearLayout>(R.id.bar_container).visibility == View.INVISIBLE) {
                        findViewById<LinearLayout>(R.id.bar_container).visibility = View.VISIBLE
                    }
                } else {
                    if (findViewById<LinearLayout>(R.id.bar_container).visibility == View.VISIBLE) {
                        findViewById<LinearLayout>(R.id.bar_container).visibility = View.INVISIBLE
                    }
                }
                // The bottom is reached when scrollY equals the child's height minus the
                // viewport's height; for example, 2400 - 1600 means bottom at scrollY 800.
                val childMeasuredHeight = v?.getChildAt(0)?.measuredHeight!!
                if (scrollY == childMeasuredHeight - v?.measuredHeight!!) {
                    Log.e("test", "已经滑动到了底部了:" + scrollY)

                    // isLoad is set before the request so that further bottom events cannot start
                    // a second one, and the request uses pageNumber as it currently stands.
                    if (!isLoad && hasMore) {
                        isLoad = true
                        if (isCommentTap) {
                            getCommentList()
                        } else {
                            getStationOrderList()
                        }
                    }
                }
            }
        })

        // The dialog appears only when a name extra was passed; inside apply, this is the name
        // string. Confirm does nothing, while cancel opens the station list and closes this
        // screen.
        stationName?.apply {
            NewCustomDialog(this@OilStationDetailActivity, object : NewCustomDialog.CommonCallback {
                override fun onDeductConfirm() {

                }

                override fun onDeductCancel() {
                    //跳转到加油站页面
                    RouteUtil.goOilStationActivity(this@OilStationDetailActivity)
                    finish()
                }

            }, "请与加油站工作人员确认您是否在", stationName, "选择其它油站", "确认").show()
        }


    }

    /**
     * Each return to the screen refetches the detail and activities and reloads the selected tab
     * from page 1.
     */
    override fun onResume() {
        super.onResume()
        getDetail()
        getSiteActivity()

        if (!isCommentTap) onTapSelect(1) else onTapSelect(0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_oil_station_detail
    }

    /**
     * The tabs exist in two copies, the in-page row and the pinned bar_container row, and each
     * branch restyles both so they stay in sync.
     */
    var mTapOnClickListener = View.OnClickListener { v ->
        when (v?.id) {
            R.id.tap_comment, R.id.tap_comment1 -> {

                // Tapping the tab that is already selected returns early, so the list is not
                // reloaded.
                if (isCommentTap) return@OnClickListener
                isCommentTap = true
                findViewById<TextView>(R.id.tx_coment).setTextColor(resources.getColor(R.color.color_text))
                findViewById<View>(R.id.line_comment).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tx_order).setTextColor(resources.getColor(R.color.color_text_second))
                findViewById<View>(R.id.line_order).visibility = View.INVISIBLE

                findViewById<TextView>(R.id.tx_coment1).setTextColor(resources.getColor(R.color.color_text))
                findViewById<View>(R.id.line_comment1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tx_order1).setTextColor(resources.getColor(R.color.color_text_second))
                findViewById<View>(R.id.line_order1).visibility = View.INVISIBLE

                onTapSelect(0)
            }

            // This branch acts only when the comments tab is active, so a repeat tap on orders
            // does nothing.
            R.id.tap_order, R.id.tap_order1 -> {
                if (isCommentTap) {
                    isCommentTap = false
                    findViewById<TextView>(R.id.tx_order).setTextColor(resources.getColor(R.color.color_text))
                    findViewById<View>(R.id.line_order).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tx_coment).setTextColor(resources.getColor(R.color.color_text_second))
                    findViewById<View>(R.id.line_comment).visibility = View.INVISIBLE

                    findViewById<TextView>(R.id.tx_order1).setTextColor(resources.getColor(R.color.color_text))
                    findViewById<View>(R.id.line_order1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tx_coment1).setTextColor(resources.getColor(R.color.color_text_second))
                    findViewById<View>(R.id.line_comment1).visibility = View.INVISIBLE

                    onTapSelect(1)
                }
            }
        }
    }

    //点击加油、收藏
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btnOilConfirm -> {
                // Login is checked first, and the user goes to LoginActivity when no token is
                // stored.
                if (!checkLoginToLogin()) return
                if (isDev) {
                    // This reuses the intent that launched this activity, so the incoming
                    // stationId, end_lat, end_lng and name extras travel along with the ones added
                    // here.
                    intent.setClass(this, OilConfirmActivity::class.java)
                    stationBean?.apply {
                        intent.putExtra("id", mStationId.toString())
                        // Only this path also sends the whole bean under "data".
                        intent.putExtra("data", this as Serializable)
                        intent.putExtra("address", stationBean!!.address)
                        intent.putExtra("name", stationBean!!.name)
                        intent.putExtra("distance", distance)

                        // An empty list is sent when site_activity is null, so the confirmation
                        // screen always finds the "activitys" key.
                        if (stationBean!!.site_activity != null) {
                            intent.putExtra("activitys", stationBean!!.site_activity as ArrayList<ActivityBean>)
                        } else {
                            intent.putExtra("activitys", ArrayList<ActivityBean>())
                        }
                    }
                    startActivity(intent)
                    return
                }


                // A distance above 3 asks for confirmation first; for example, 3.5 shows the
                // dialog, while 3.0 goes straight to the confirmation screen.
                if (distance > 3) {
                    AlertDialog.Builder(this).run {
                        setTitle("提示")
                        setMessage("您距离该加油站较远，是否继续操作？")
                        setNegativeButton("否", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                        setPositiveButton("继续", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                MobclickAgent.onEvent(this@OilStationDetailActivity, "23")
                                intent.setClass(this@OilStationDetailActivity, OilConfirmActivity::class.java)
                                stationBean?.apply {
                                    intent.putExtra("id", mStationId.toString())
                                    intent.putExtra("address", stationBean!!.address)
                                    intent.putExtra("name", stationBean!!.name)
                                    intent.putExtra("distance", distance)
                                    if (stationBean!!.site_activity != null) {
                                        intent.putExtra("activitys", stationBean!!.site_activity as ArrayList<ActivityBean>)
                                    } else {
                                        intent.putExtra("activitys", ArrayList<ActivityBean>())
                                    }
                                }

                                startActivity(intent)
                            }
                        })
                        show()
                    }
                } else {
                    MobclickAgent.onEvent(this, "23")
                    intent.setClass(this, OilConfirmActivity::class.java)
                    stationBean?.apply {
                        intent.putExtra("id", mStationId.toString())
                        intent.putExtra("address", stationBean!!.address)
                        intent.putExtra("name", stationBean!!.name)
                        intent.putExtra("distance", distance)
                        if (stationBean!!.site_activity != null) {
                            intent.putExtra("activitys", stationBean!!.site_activity as ArrayList<ActivityBean>)
                        } else {
                            intent.putExtra("activitys", ArrayList<ActivityBean>())
                        }
                    }
                    startActivity(intent)
                }
            }

            R.id.btn_collection -> {
                // The analytics event is recorded before the login check, so it is logged even for
                // users who are not logged in.
                MobclickAgent.onEvent(this, "20")
                if (checkLoginToLogin()) {
                    // is_collection == 1 sends type 2; anything else, including a null bean, sends
                    // type 1.
                    if (stationBean != null && stationBean!!.is_collection == 1) collectionTask(2) else collectionTask(1)
                }
            }
        }
    }

    //检验是否登陆，未登陆则跳转到登陆页面
    private fun checkLoginToLogin(): Boolean {
        // A null or empty token counts as logged out.
        val token: CharSequence? = SPUtils.getInstance().getString(SPConstant.TOKEN)
        if (token.isNullOrEmpty()) {
            startActivity(Intent(this, LoginActivity::class.java))
            return false
        }
        return true
    }

    private fun getSiteActivity() {
        // This requests the site activities for this station with 0 as the second argument.
        siteApi.siteActivityList(mStationId, 0, bindToLifecycle(), SiteActivityReceiver(this), "")
    }

    /*
    通过接口获取油站详情
     */
    @SuppressLint("MissingPermission")
    fun getDetail() {
        // The stored LONGITUDE and LATITUDE must hold numeric text, because parseDouble throws on
        // anything else; longitude is passed before latitude.
        api.getOilSiteDetail(mStationId, java.lang.Double.parseDouble(SPUtils.getInstance().getString(SPConstant.LONGITUDE)), java.lang.Double.parseDouble(SPUtils.getInstance().getString(SPConstant.LATITUDE)), bindToLifecycle(), GetDetailListener(this), "")
    }


    /**
     * A select value of 0 loads comments, and any other value loads orders. Paging state is reset
     * and the adapter is swapped before the first request.
     */
    private fun onTapSelect(select: Int) {
        pageNumber = 1
        isLoad = false
        hasMore = false
        if (select == 0) {
            if (comments != null) comments!!.clear()
            findViewById<RecyclerView>(R.id.mRecyclerView).adapter = commentLayoutAdapter
            getCommentList()
        } else {
            if (mStationOrder != null) mStationOrder!!.clear()
            findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mStationOrderAdapter
            getStationOrderList()

        }
    }


    private fun getCommentList() {
        // The page number and page size are sent as strings, and CommentListListener receives the
        // result.
        api.getAppraiseList(mStationId, pageNumber.toString(), bindToLifecycle(), CommentListListener(this), "", pageSize.toString())
    }

    private fun getStationOrderList() {
        // This mirrors getCommentList but fetches real-time orders into StationOrderReceiver.
        api.getRealTimeOrder(mStationId, pageNumber.toString(), bindToLifecycle(), StationOrderReceiver(this), "", pageSize.toString())

    }

    private fun collectionTask(type: Int) {
        // The type value goes both to the request and to CollectionTaskListener, so the response
        // handler knows which toggle was sent.
        siteApi.collectionsite(mStationId, type, bindToLifecycle(), CollectionTaskListener(this, type), "")
    }

    //导航部分回调
    override fun onInitNaviFailure() {

    }

    /**
     * Navigation text is spoken only while amapTTSController is set; the safe call skips it when
     * the controller is null.
     */
    override fun onGetNavigationText(s: String) {
        amapTTSController?.onGetNavigationText(s)
    }

    override fun onLocationChange(location: AMapNaviLocation?) {

    }

    override fun onArriveDestination(isEmulatorNavi: Boolean) {

    }

    override fun onStartNavi(naviType: Int) {

    }

    override fun onCalculateRouteFailure(errorCode: Int) {

    }

    /**
     * This stops speech on the same controller and does nothing when it is null.
     */
    override fun onStopSpeaking() {
        amapTTSController?.stopSpeaking()
    }

    override fun onCalculateRouteSuccess(routeIds: IntArray?) {

    }


    /**
     * The TTS controller is released after the base teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        amapTTSController?.destroy()
    }
}
