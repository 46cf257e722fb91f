/*
 * Runs the map home screen: it centres the map on the device position, or on a default position,
 * and shows nearby stations as markers. Moving the camera reloads the stations within a fixed span
 * of the new centre, and tapping a station marker opens an info card. Grade and position are
 * shared with the list screen through SPUtils keys. Gift, login and personalisation results come
 * in through activity results, new intents and EventBus messages. An update check runs on
 * creation, and the MapView is driven through the activity lifecycle callbacks.
 */
package com.vallemex.oilproject.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.Constant
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.StationBean
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.api.HomeModelApi
import com.vallemex.oilproject.network.api.OilSiteModelApi
import com.vallemex.oilproject.ui.OilStationDetailActivity
import com.vallemex.oilproject.ui.account.LoginActivity
import com.vallemex.oilproject.ui.gift.LuckyHelper
import com.vallemex.oilproject.ui.message.MessageActivity
import com.vallemex.oilproject.ui.userinfo.UserInfoActivity
import com.vallemex.oilproject.util.Location.OnLocationGetListener
import com.vallemex.oilproject.util.Location.PositionEntity
import com.vallemex.oilproject.util.Location.Utils
import com.vallemex.oilproject.util.Push.AmapTTSController
import com.vallemex.oilproject.util.RouteUtil
import com.vallemex.oilproject.util.UserInfoUtil
import com.vallemex.oilproject.util.eventbus.CollectLoginMessage
import com.vallemex.oilproject.util.eventbus.PersonalitySettingMessage
import com.vallemex.oilproject.util.permission.LocationUtils
import com.vallemex.oilproject.util.permission.PermissionManager
import com.vallemex.oilproject.util.update.UpdateAppHttpUtil
import com.vallemex.oilproject.view.BaseDialog
import com.vector.update_app.UpdateAppBean
import com.vector.update_app_kotlin.Callback
import com.vector.update_app_kotlin.updateApp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 首页：地图模式浏览附近油站
 */
class HomeActivity : BaseFragmentActivity() {

    companion object {
        //扫一扫请求码
        const val REQUEST_QR_SCAN = 2000
        //默认位置（无定位时使用）
        const val DEFAULT_LONGITUDE = "104.06576156616211"
        const val DEFAULT_LATITUDE = "30.65667020207998"
        //地图请求油站的范围（中心点上下左右的经纬度差）
        const val MAP_SPAN = 0.05
        const val MAP_ZOOM = 14f
        //首页引导是否已显示
        const val HOME_GUIDE_SHOWN = "home_guide_shown"
    }

    /**
     * Nothing here creates it; it is only released in onDestroy if it is set.
     */
    var amapTTSController: AmapTTSController? = null
    //当前选中的油站标记
    var tempMark: Marker? = null
    val api = HomeModelApi()

    lateinit var mapView: MapView
    lateinit var aMap: AMap
    /**
     * This is the marker for the device position; it is removed before a new one is added, so at
     * most one exists.
     */
    private var currentMarker: Marker? = null
    /**
     * This is the centre used for the last station request. The camera callback skips a reload for
     * the same centre, and the grade and login handlers reload around it.
     */
    private var lastCenter: LatLng? = null
    //领取礼包弹框（登录返回后继续领取）
    private var collectGiftDialog: BaseDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_home

    override fun initView() {
        //未选过油号时保存显示的默认油号
        if (SPUtils.getInstance().getString(SPConstant.LAST_OIL_NAME).isNullOrEmpty()) {
            // This writes the 92 grade as the default, so the list screen and loadStations read
            // the same grade that is shown here.
            SPUtils.getInstance().put(SPConstant.LAST_OIL_ID, Constant.OIL_TYPE_92)
            SPUtils.getInstance().put(SPConstant.LAST_OIL_NAME, Constant.OIL_NAME[Constant.OIL_TYPE_92])
        }
        findViewById<TextView>(R.id.tv_select_oil).text = SPUtils.getInstance().getString(SPConstant.LAST_OIL_NAME)
        findViewById<ImageView>(R.id.iv_select_oil).setImageResource(R.mipmap.icon_zk_nor)
        findViewById<View>(R.id.ll_select_oil).setOnClickListener(OilTypeClickListener(this))
        findViewById<View>(R.id.iv_scan).setOnClickListener(QrScanClickListener(this))
        findViewById<View>(R.id.tv_station_detail).setOnClickListener(OilDetailClickListener(this))
        findViewById<View>(R.id.tv_station_navi).setOnClickListener(NaviClickListener(this))
        findViewById<View>(R.id.ll_station_pop).setOnClickListener(StationPopClickListener)
        findViewById<View>(R.id.iv_station_close).setOnClickListener { hideStationPop() }
        findViewById<View>(R.id.iv_search).setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java))
        }
        findViewById<View>(R.id.tv_list_mode).setOnClickListener {
            RouteUtil.goOilStationActivity(this)
        }
        findViewById<View>(R.id.tv_welfare).setOnClickListener {
            startActivity(Intent(this, WelfareCentreActivity::class.java))
        }
        findViewById<View>(R.id.iv_user).setOnClickListener {
            startActivity(Intent(this, UserInfoActivity::class.java))
        }
        findViewById<View>(R.id.iv_message).setOnClickListener {
            if (UserInfoUtil.isLogin()) {
                startActivity(Intent(this, MessageActivity::class.java))
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        findViewById<View>(R.id.iv_location).setOnClickListener { startLocate() }

        //礼包入口
        LuckyHelper.addLuckypackageListener(
            findViewById(R.id.ll_luck_panel),
            findViewById(R.id.iv_open_luck),
            findViewById(R.id.iv_luck_exit),
            this
        ) {
            // LuckyHelper hands over the dialog it opens, so that a login started from it can
            // finish the gift claim in onActivityResult.
            collectGiftDialog = it
        }

        //首次进入显示地图引导，引导结束后弹出礼包
        if (!SPUtils.getInstance().getBoolean(HOME_GUIDE_SHOWN, false)) {
            // The flag is stored before the first guide step is shown, so the guide appears only
            // once, even if it is left unfinished.
            SPUtils.getInstance().put(HOME_GUIDE_SHOWN, true)
            findViewById<View>(R.id.ll_guide_step1).visibility = View.VISIBLE
            findViewById<View>(R.id.ll_guide_step1).setOnClickListener(GuideStep2ClickListener(this))
        } else {
            showGuestGiftDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view is inserted at index 0 of the frame, so the other children of the frame are
        // drawn over it.
        mapView = MapView(this)
        findViewById<FrameLayout>(R.id.fl_map).addView(mapView, 0)
        mapView.onCreate(savedInstanceState)
        aMap = mapView.map
        aMap.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                // Only station markers carry a StationBean; the current-position marker is ignored.
                val station = marker.`object` as? StationBean ?: return true
                tempMark = marker
                showStationPop(station)
                // Returning true consumes the tap, so the map's default marker handling does not
                // run on top of the station card.
                return true
            }
        })
        aMap.setOnMapClickListener(object : AMap.OnMapClickListener {
            override fun onMapClick(latLng: LatLng) {
                hideStationPop()
            }
        })
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition) {}

            override fun onCameraChangeFinish(position: CameraPosition) {
                // The stations are reloaded only when the camera settles on a new centre;
                // loadStations records that centre, so a repeated finish at the same spot does
                // nothing.
                if (position.target != lastCenter) loadStations(position.target, true)
            }
        })
        // This is paired with the unregister in onDestroy; the two @Subscribe methods receive
        // messages only in between.
        EventBus.getDefault().register(this)
        LuckyHelper.handlePersonalSettingCollectGift(this, intent, collectGiftDialog, findViewById(R.id.ll_luck_panel))
        // The location lookup starts only after PermissionManager's callback; the settings round
        // trips come back through request codes 2001 and 2005.
        PermissionManager.getPermisson(this) { startLocate() }
        checkUpdate()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent replaces the old one, so getIntent returns the latest launch data before
        // the gift handling reads it.
        setIntent(intent)
        LuckyHelper.handlePersonalSettingCollectGift(this, intent, collectGiftDialog, findViewById(R.id.ll_luck_panel))
    }

    /**
     * 地图引导最后一步之后：从引导页进入且未登录时弹出新人礼包
     */
    fun showGuestGiftDialog() {
        val dialog = LuckyHelper.showFirstCollectGiftDialog(this, findViewById(R.id.ll_luck_panel))
        if (dialog != null) collectGiftDialog = dialog
    }

    /**
     * 打开油号选择前收起油站信息
     */
    fun clickInitInfo() {
        hideStationPop()
    }

    /**
     * 选中油号后刷新油站，登录时保存为我的常用油品
     */
    fun selectOilName(name: String?, id: String?) {
        findViewById<TextView>(R.id.tv_select_oil).text = name
        // This saves the grade on the server only for a logged-in user with a known id; the id is
        // parsed as an Int.
        if (UserInfoUtil.isLogin() && id != null) OilSiteModelApi().setMyProductType(id.toInt(), bindToLifecycle(), { })
        // Nothing is reloaded until a first centre exists.
        lastCenter?.let { loadStations(it, true) }
    }

    private fun startLocate() {
        LocationUtils.getLocation(object : OnLocationGetListener {
            override fun onLocationGet(position: PositionEntity?) {
                if (position != null) {
                    SPUtils.getInstance().put(SPConstant.LONGITUDE, position.longitude.toString())
                    SPUtils.getInstance().put(SPConstant.LATITUDE, position.latitude.toString())
                    saveCity(position)
                }
                // Both the fix and the failure call showMyLocation, so the map is always centred,
                // on the default position if no fix was ever stored.
                showMyLocation()
            }

            override fun OnLcationFailed() {
                showMyLocation()
            }

            override fun onRegecodeGet(position: PositionEntity?) {
                if (position != null) saveCity(position)
            }
        })
    }

    private fun saveCity(position: PositionEntity) {
        if (!position.city.isNullOrEmpty()) SPUtils.getInstance().put(SPConstant.NOWCITY, position.city)
        if (!position.province.isNullOrEmpty()) SPUtils.getInstance().put(SPConstant.PROVINCE, position.province)
    }

    /**
     * 移动到当前位置（无定位时用默认位置）并加载附近油站
     */
    private fun showMyLocation() {
        if (SPUtils.getInstance().getString(SPConstant.LONGITUDE).isNullOrEmpty()) {
            SPUtils.getInstance().put(SPConstant.LONGITUDE, DEFAULT_LONGITUDE)
        }
        if (SPUtils.getInstance().getString(SPConstant.LATITUDE).isNullOrEmpty()) {
            SPUtils.getInstance().put(SPConstant.LATITUDE, DEFAULT_LATITUDE)
        }
        val latLng = LatLng(SPUtils.getInstance().getString(SPConstant.LATITUDE).toDouble(),
            SPUtils.getInstance().getString(SPConstant.LONGITUDE).toDouble())
        currentMarker?.remove()
        currentMarker = aMap.addMarker(MarkerOptions().position(latLng))
        currentMarker?.title = "current"
        // The camera-change callback loads the stations; they are loaded here only if it did not.
        lastCenter = null
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, MAP_ZOOM))
        if (lastCenter == null) loadStations(latLng, true)
    }

    /**
     * 获取地图中心附近的油站并同步到地图标记
     */
    private fun loadStations(center: LatLng, mapMove: Boolean) {
        lastCenter = center
        // The centre is stored separately from the device position, so the two SPUtils pairs can
        // differ after the map is panned.
        SPUtils.getInstance().put(SPConstant.LONGITUDE_CENTER, center.longitude.toString())
        SPUtils.getInstance().put(SPConstant.LATITUDE_CENTER, center.latitude.toString())
        val oilId = SPUtils.getInstance().getString(SPConstant.LAST_OIL_ID, Constant.OIL_TYPE_92)
        val longitude = SPUtils.getInstance().getString(SPConstant.LONGITUDE, DEFAULT_LONGITUDE).toDouble()
        val latitude = SPUtils.getInstance().getString(SPConstant.LATITUDE, DEFAULT_LATITUDE).toDouble()
        // The oil id is parsed as an Int, and the device position is sent next to the box built
        // around the centre, which may differ from it after panning.
        api.nearByOilListMap(oilId.toInt(),
            center.longitude - MAP_SPAN, center.latitude - MAP_SPAN,
            center.longitude + MAP_SPAN, center.latitude + MAP_SPAN,
            longitude, latitude, bindToLifecycle(), {
                success {
                    // The answer goes to Utils.showStationMarkers together with the mapMove flag;
                    // nothing is done on failure.
                    Utils.showStationMarkers(aMap, it, this@HomeActivity, mapMove)
                }
            }, "")
    }

    private fun showStationPop(station: StationBean) {
        findViewById<TextView>(R.id.tv_station_name).text = station.name
        findViewById<TextView>(R.id.tv_station_address).text = station.address
        findViewById<TextView>(R.id.tv_station_price).text = "¥${station.price}"
        // pointdistance is in km; under 1 km it is shown in metres.
        val meter = (station.pointdistance * 1000).toInt()
        // For example, 0.35 km gives 350 and shows "350m", while 2.4 km gives 2400 and shows the
        // raw value "2.4km".
        findViewById<TextView>(R.id.tv_station_distance).text =
            if (meter >= 1000) "${station.pointdistance}km" else "${meter}m"
        findViewById<View>(R.id.ll_station_pop).visibility = View.VISIBLE
    }

    private fun hideStationPop() {
        findViewById<View>(R.id.ll_station_pop).visibility = View.GONE
    }

    private fun checkUpdate() {
        val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        val params = HashMap<String, Any>()
        params["type"] = "1"
        val path = Environment.getExternalStorageDirectory().absolutePath
        updateApp(this, ApiService.BASE_URL + "home/appversion", UpdateAppHttpUtil(),
            UpdateCheckConfigurator(params, path)).checkNewApp(Callback().apply {
            parseJson {
                val json = JSONObject(it).optJSONObject("data")
                // For example, with installed version 11, a server version_code of 12 gives "Yes",
                // while 11 gives "No". A missing data object also gives "No".
                val flag = if (json != null && json.optInt("version_code") > versionCode) "Yes" else "No"
                // Missing fields give null strings here, and the update is forced only when
                // is_must_update is exactly 1.
                return@parseJson UpdateAppBean()
                    .setUpdate(flag)
                    .setNewVersion(json?.optString("version_name"))
                    .setApkFileUrl(json?.optString("url"))
                    .setUpdateLog(json?.optString("note"))
                    .setConstraint(1 == json?.optInt("is_must_update"))
            }
            noNewApp { }
        })
    }

    /**
     * 扫码结果：内容为油站id时打开油站详情
     */
    private fun handleScanResult(data: Intent?) {
        val bundle = data?.extras ?: return
        val result = bundle.getString("result_string")
        // Only a result of type 1 made of digits opens a station; for example, "1024" opens
        // station 1024, while "abc1" shows the toast.
        if (bundle.getInt("result_type") == 1 && !result.isNullOrEmpty() && result.all { it.isDigit() }) {
            val intent = Intent(this, OilStationDetailActivity::class.java)
            intent.putExtra(OilStationDetailActivity.EXTRA_STATICON_ID, result.toInt())
            startActivity(intent)
        } else {
            // The toast is placed at the bottom with a vertical offset of 80 before the custom
            // layout is shown.
            ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
            ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "无法识别该二维码"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A cancelled scan is ignored; only RESULT_OK reaches handleScanResult.
            REQUEST_QR_SCAN -> if (resultCode == Activity.RESULT_OK) handleScanResult(data)
            LuckyHelper.LOGIN_GIFT_REQUEST_CODE -> LuckyHelper.handleLoginResult(this, requestCode, resultCode,
                collectGiftDialog, findViewById(R.id.ll_luck_panel))
            2001 -> PermissionManager.handleGPSRequestSetting(this) { startLocate() }
            2005 -> PermissionManager.checkAllPermisson(this, PermissionManager.defaultPermissions) { startLocate() }
        }
    }

    /**
     * 从首页登录后刷新油站（价格与登录状态有关）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectLogin(message: CollectLoginMessage) {
        // Only logins started from this activity, matched by class simple name, trigger a reload,
        // and only after a first centre exists.
        if (message.fromWitch == javaClass.simpleName) lastCenter?.let { loadStations(it, true) }
    }

    /**
     * 登录后的个性化设置：默认油号与排序；从首页登录且默认列表模式时切换到列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPersonalitySetting(message: PersonalitySettingMessage) {
        // An unknown grade id is ignored, while the sort id is stored whatever it is.
        // selectOilName then updates the label and reloads the stations.
        val oilName = Constant.OIL_NAME[message.defaultOil]
        if (oilName != null) {
            SPUtils.getInstance().put(SPConstant.LAST_OIL_ID, message.defaultOil)
            SPUtils.getInstance().put(SPConstant.LAST_OIL_NAME, oilName)
            selectOilName(oilName, message.defaultOil)
        }
        SPUtils.getInstance().put(SPConstant.LAST_SITE_SORT_ID, message.defaultSiteSort)
        // The switch to the list screen happens only when the setting came from this activity and
        // asks for list display.
        if (message.witchFormActivity == javaClass.simpleName && message.defaultMap == Constant.DISPLAY_TYPE_LIST) {
            RouteUtil.goOilStationActivity(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // MapView needs each activity lifecycle call forwarded to it; the same pattern repeats in
        // onPause, onSaveInstanceState and onDestroy.
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here, before the map is destroyed, stops EventBus from delivering messages
        // to this finished activity.
        EventBus.getDefault().unregister(this)
        mapView.onDestroy()
        amapTTSController?.destroy()
    }
}
