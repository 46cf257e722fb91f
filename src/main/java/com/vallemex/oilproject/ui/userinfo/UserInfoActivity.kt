/*
 * Shows the user's profile page: the avatar, the display name, the membership level and the
 * savings total, plus a grid of entries that open other screens and an advert banner. Most entries
 * first pass through checkLoginToLogin, which opens LoginActivity instead when no token is stored.
 * Profile fields are drawn from the cached user by updateInfo on every resume, then refreshed from
 * the server by getUserInfoData. Banner items are loaded once in initView, and their url values
 * decide which screen a tap opens.
 */
package com.vallemex.oilproject.ui.userinfo

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.banner.Banner
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.database.CityModelDao
import com.vallemex.oilproject.entity.AdBean
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.WebUrlConstant
import com.vallemex.oilproject.network.api.HomeModelApi
import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.ui.OilCouponCenterActivity
import com.vallemex.oilproject.ui.OilStationActivity
import com.vallemex.oilproject.ui.WebViewActivity
import com.vallemex.oilproject.ui.account.LoginActivity
import com.vallemex.oilproject.ui.collect.CollectActivity
import com.vallemex.oilproject.ui.coupon.CouponListActivity
import com.vallemex.oilproject.ui.evaluate.EvaluateActivity
import com.vallemex.oilproject.ui.message.MessageActivity
import com.vallemex.oilproject.ui.message.WebActivity
import com.vallemex.oilproject.ui.oilcar.CarManagerActivity
import com.vallemex.oilproject.ui.oilcar.OilWearActivity
import com.vallemex.oilproject.ui.order.OrderListActivity
import com.vallemex.oilproject.ui.update.VersionActivity
import com.vallemex.oilproject.ui.vip.VipActivity
import com.vallemex.oilproject.util.BannerGlideImageLoader
import com.vallemex.oilproject.util.CustomTransformer
import com.vallemex.oilproject.util.DesUtil
import com.vallemex.oilproject.util.DisplayUtil
import com.vallemex.oilproject.util.Location.OnLocationGetListener
import com.vallemex.oilproject.util.Location.PositionEntity
import com.vallemex.oilproject.util.RouteUtil
import com.vallemex.oilproject.util.StringUtil
import com.vallemex.oilproject.util.UserInfoUtil
import com.vallemex.oilproject.util.displayImageAvatar
import com.vallemex.oilproject.util.permission.LocationUtils
import com.vallemex.oilproject.util.permission.PermissionManager
import com.vallemex.oilproject.util.sp.SpUtilImprove
import java.net.URLEncoder

/**
 * Loads its layout through getLayoutId, and initView wires the click handlers and starts the
 * banner request.
 */
class UserInfoActivity : BaseFragmentActivity() {

    //    轮播条图片数据
    var bannerList = ArrayList<AdBean>()
    /**
     * Replaced, not refilled, on each banner load with the image field of every advert, in the
     * same order as bannerList, so a banner position indexes both lists alike.
     */
    var list = ArrayList<String?>()

    override fun getLayoutId() = R.layout.activity_user_info

    /**
     * 去加油
     */
    private fun goJiayou(): Boolean {
        // Coordinates stored by an earlier location fix; an empty longitude is taken to mean no
        // fix has been stored yet.
        val longitude = SpUtilImprove.getString(SPConstant.LONGITUDE)
        val latitude = SpUtilImprove.getString(SPConstant.LATITUDE)
        if (longitude.isEmpty()) {
            // On a missing fix this only requests permission and stores a new location under the
            // same keys; it never opens a station, so the user has to tap again once a fix exists.
            PermissionManager.getPermisson(this) {
                LocationUtils.getLocation(object : OnLocationGetListener { //获得普通地址
                    override fun onLocationGet(positionEntity: PositionEntity?) {
                        SPUtils.getInstance().put(SPConstant.LONGITUDE, positionEntity!!.longitude.toString())
                        SPUtils.getInstance().put(SPConstant.LATITUDE, positionEntity.latitude.toString())
                    }

                    override fun OnLcationFailed() {}
                    override fun onRegecodeGet(positionEntity: PositionEntity?) {}
                })
            }
            // Returns false on both paths; the caller ignores the result.
            return false
        }
        // Asks for the nearest site to the stored coordinates and, on success, opens that
        // station's detail page using the returned id, position and name.
        HomeModelApi().nearestOilsite("10", longitude, latitude, 50,
            bindToLifecycle(), {
                success {
                    RouteUtil.gotoOilStationDetailActivity(this@UserInfoActivity, it.id, it.longitude, it.latitude, it.name)
                }
            })
        return false
    }

    override fun initView() {
        // statusBarColor exists only from API 21, so older devices keep the theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.parseColor("#EDB110")
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.iv_message).setOnClickListener {
            if (checkLoginToLogin()) startActivity(Intent(this, MessageActivity::class.java))
        }
        findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            if (checkLoginToLogin()) startActivity(Intent(this, SettingActivity::class.java))
        }
        findViewById<ImageView>(R.id.iv_avatar).setOnClickListener { checkLoginToLogin() }
        findViewById<LinearLayout>(R.id.ll_user).setOnClickListener { checkLoginToLogin() }
        // Each gated entry runs its action only when checkLoginToLogin returns true; otherwise
        // that call has already opened the login screen.
        findViewById<LinearLayout>(R.id.tv_add_oil).setOnClickListener {
            if (checkLoginToLogin()) goJiayou()
        }
        findViewById<TextView>(R.id.tv_show_off).setOnClickListener {
            if (checkLoginToLogin()) startActivity(Intent(this, ShowOffActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_car_management).setOnClickListener {
            if (checkLoginToLogin()) startActivity(Intent(this, CarManagerActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_oil_consumption).setOnClickListener {
            if (checkLoginToLogin()) startActivity(Intent(this, OilWearActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_order).setOnClickListener {
            if (checkLoginToLogin()) startActivity(Intent(this, OrderListActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_collection).setOnClickListener {
            if (checkLoginToLogin()) startActivity(Intent(this, CollectActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_comment).setOnClickListener {
            if (checkLoginToLogin()) startActivity(Intent(this, EvaluateActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_member).setOnClickListener {
            // Builds a web route from ApiService.WENXIN_URL, a millisecond timestamp as the v
            // parameter, so each opened URL differs, and the user id after DesUtil.encrypt_CBC,
            // URL-encoded in UTF-8 so it can sit inside the fragment path.
            if (checkLoginToLogin()) WebViewActivity.intentToThis(this, false,
                    ApiService.WENXIN_URL + "/html/?v=" + System.currentTimeMillis() +
                            "#/MyVip2/" + URLEncoder.encode(
                            DesUtil.encrypt_CBC(UserInfoUtil.getUser().id.toString(), "YOUR_DES_KEY_HERE"), "UTF-8"))
        }
        findViewById<LinearLayout>(R.id.ll_invite_friends).setOnClickListener {
            // Appends the id stored under SPConstant.ID directly to the invite page address.
            if (checkLoginToLogin()) WebViewActivity.intentToThis(this, true,
                    WebUrlConstant.INVITE_FRIENDS + SPUtils.getInstance().getString(SPConstant.ID))
        }
        findViewById<LinearLayout>(R.id.ll_feedback).setOnClickListener {
            if (checkLoginToLogin()) startActivity(Intent(this, FeedbackActivity::class.java))
        }
        // The version and about entries are the only ones here that open without a login check.
        findViewById<LinearLayout>(R.id.ll_version).setOnClickListener {
            startActivity(Intent(this, VersionActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_about_us).setOnClickListener {
            WebViewActivity.intentToThis(this, "关于加油汇", WebUrlConstant.ABOUT_US)
        }
        findViewById<LinearLayout>(R.id.ll_coupon).setOnClickListener {
            if (checkLoginToLogin()) startActivity(Intent(this, CouponListActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_vip).setOnClickListener {
            if (checkLoginToLogin()) startActivity(Intent(this, VipActivity::class.java))
        }
        getBannerData()
    }

    /**
     * Draws cached data first so the page is filled at once, then fetches fresh data, which
     * redraws through updateInfo when it arrives.
     */
    override fun onResume() {
        super.onResume()
        updateInfo()
        getUserInfoData()
    }

    private fun checkLoginToLogin(): Boolean {
        // Login is judged only by whether a token string is stored.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            startActivity(Intent(this, LoginActivity::class.java))
            return false
        }
        return true
    }

    private fun getUserInfoData() {
        // Uses UserInfoUtil.isLogin rather than the token check, and does nothing when that
        // reports no user.
        if (UserInfoUtil.isLogin()) {
            MineModelApi().info(bindToLifecycle(), {
                success {
                    // Saves the fresh profile before redrawing, because updateInfo reads only the
                    // saved user.
                    UserInfoUtil.saveUserInfo(it)
                    updateInfo()
                }
            }, "")
            MineModelApi().oilReduceTotal(bindToLifecycle(), {
                success {
                    // The hint stays hidden until this request succeeds; its text is the server's
                    // string as returned.
                    findViewById<TextView>(R.id.tv_discount_hint3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_discount_hint3).text = it
                }
            }, "")
        }
    }

    fun updateInfo() {
        // Does nothing when logged out, so the views keep whatever the layout or an earlier call
        // set.
        if (UserInfoUtil.isLogin()) {
            val user = UserInfoUtil.getUser()
            findViewById<ImageView>(R.id.iv_avatar).displayImageAvatar(user.head_image
                    ?: "", R.drawable.ic_avatar)
            // A blank nickname falls back to the masked mobile number; if both are blank, tv_name
            // keeps its previous text.
            if (user.nickname.isNullOrEmpty() || StringUtils.isTrimEmpty(user.nickname)) {
                if (!user.mobile.isNullOrEmpty() && !StringUtils.isTrimEmpty(user.mobile)) {
                    findViewById<TextView>(R.id.tv_name).text = StringUtil.hidePhoneNumberPart(user.mobile)
                }
            } else {
                findViewById<TextView>(R.id.tv_name).text = user.nickname
            }
            findViewById<TextView>(R.id.tv_discount_hint1).text = "加油汇已为您节省"
            findViewById<TextView>(R.id.tv_discount_hint2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_member).text = user.growth_level_name ?: ""
        }
    }


    private fun getBannerData() {
        // Looks up the current city from the local city table using the stored NOWCITY value and
        // sends its city and province ids with a fixed category id.
        val city = CityModelDao(OMApp.getInstance()).getCity(SPUtils.getInstance().getString(SPConstant.NOWCITY))
        val cityId = city.id
        val provinceId = city.province_id
        val catId = 1088
        val api = HomeModelApi()
        api.advertList(catId, provinceId, cityId, bindToLifecycle(), {
            success {
                // An empty list hides the banner entirely, leaving no blank gap.
                if (!it.isEmpty()) {
                    findViewById<Banner>(R.id.banner).visibility = View.VISIBLE
                    bannerList.clear()
                    bannerList.addAll(it)
                    list = ArrayList(it.map { it.image })
                    findViewById<Banner>(R.id.banner)
                            .setImages(list)
                            .setPageMargin(DisplayUtil.dip2px(15f))
                            .setPageTransformer(false, CustomTransformer())
                            .setDelayTime(3000)
                            .setImageLoader(BannerGlideImageLoader())
                            .setOnBannerListener { pos ->
                                when (it[pos].url) {
                                    "商城" -> {
                                    }
                                    "大转盘" -> {
                                        // Repeats the token test inline: without a token the login
                                        // screen opens instead of the web page.
                                        if (TextUtils.isEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
                                            startActivity(Intent().setClass(this@UserInfoActivity, LoginActivity::class.java))
                                        } else {
                                            val intent = Intent(this@UserInfoActivity, WebViewActivity::class.java)
                                                    .apply {
                                                        putExtra("title", "大转盘")
                                                        putExtra("isActivity", true)
                                                    }
                                            startActivity(intent)
                                        }
                                    }
                                    "用户分享" -> {
                                    }
                                    "APP富文本" -> WebActivity.intentToThis(this@UserInfoActivity, "详情", it[pos].text ?: "")
                                    "领券中心" -> {
                                        val intent = Intent().setClass(this@UserInfoActivity, OilCouponCenterActivity::class.java)
                                        startActivityForResult(intent, 100)
                                    }
                                    "附近优惠" -> {
                                        val intent = Intent().setClass(this@UserInfoActivity, OilStationActivity::class.java)
                                        startActivity(intent)
                                    }
                                    else -> {
                                        // Any url that matches no label is treated as a web
                                        // address; a null or empty one makes the tap do nothing.
                                        val intent = Intent(this@UserInfoActivity, WebViewActivity::class.java)
                                        if (!bannerList[pos].url.isNullOrEmpty()) {
                                            val url = bannerList[pos].url!!
                                            if (url.contains("sendToFriend")) {
                                                // Fills the {userId} placeholder with the current
                                                // user's id, for example "a/sendToFriend?u={userId}"
                                                // with id 42 becomes "a/sendToFriend?u=42".
                                                val url = url.replace("{userId}", UserInfoUtil.getUser().id.toString())
                                                WebViewActivity.intentToThis(this@UserInfoActivity, true, url)
                                            } else {
                                                intent.putExtra("url", bannerList[pos].url)
                                                // Other addresses open the web screen with the url
                                                // passed as an extra, started with request code 100
                                                // like the coupon centre.
                                                startActivityForResult(intent, 100)
                                            }
                                        }
                                    }
                                }
                            }.start()
                    // A single image stops auto-play after start(), so the banner stays on that
                    // one image instead of cycling.
                    if (list.size == 1) {
                        findViewById<Banner>(R.id.banner).stopAutoPlay()
                    }
                } else {
                    findViewById<Banner>(R.id.banner).visibility = View.GONE
                }
            }
        }, "")

    }

}
