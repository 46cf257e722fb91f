/*
 * Runs once per app launch. It chooses between a four-page first-run guide and a splash image,
 * asks the user to accept the service agreement, and then routes onward. initView calls
 * normalLogic. On a first run, the guide's own buttons clear IS_FIRST_INTO_THIS_APP and open the
 * map. On later runs, autoNextPage routes by login state after a delay. The shared field
 * isFirstIntoApp decides whether accepting the agreement routes at once. The stored "agree" flag
 * stops the dialog from being shown again.
 */
package com.vallemex.oilproject.ui.navigation

import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.SPUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.Constant
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.database.DbManager
import com.vallemex.oilproject.model.user.UserManager
import com.vallemex.oilproject.network.WebUrlConstant
import com.vallemex.oilproject.network.api.UserInfoApi
import com.vallemex.oilproject.ui.WebViewActivity
import com.vallemex.oilproject.util.RouteUtil
import com.vallemex.oilproject.util.UserInfoUtil
import com.vallemex.oilproject.util.gone
import com.vallemex.oilproject.util.sp.SpUtilImprove
import com.vallemex.oilproject.util.visible
import com.vallemex.oilproject.view.HintTwoButtonDialog
import com.umeng.analytics.MobclickAgent

/**
 * 位于每次打开app启动位
 */

class NavigationActivity : BaseFragmentActivity() {
    companion object {
        /**
         * Process-wide flag kept in the companion object; normalLogic sets it to true each time
         * this screen starts.
         */
        var isFromLaunch = false
    }

    /**
     * Stays true on a first run, so accepting the agreement leaves the user on the guide;
     * normalLogic sets it to false on later runs, and accepting then routes through autoNextPage.
     */
    private var isFirstIntoApp: Boolean = true
    override fun initView() {
        normalLogic()
    }

    /**
     * 显示用户协议和隐私政策的dialog
     */
    private fun showServiceAgreementDialog() {
        val serviceAgreement = getString(R.string.service_agreement)
        // Same text as serviceAgreement, so the index found in one is valid as a span position in
        // the other.
        val msgContent = getString(R.string.service_agreement)
        val link_serviceAgreement = getString(R.string.service_agreement_click)
        //必须要含有此子字符串，否则崩溃
        val spanStart = serviceAgreement.indexOf(link_serviceAgreement)
        // Example: if the link text starts at index 10 and is 6 characters long, the span covers
        // indices 10 to 16.
        val spanEnd = spanStart + link_serviceAgreement.length
        val spannableString = SpannableString(msgContent)
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint?) {
                // Paints the link text in the accent color, and the override below removes the
                // default underline.
                ds?.color = ContextCompat.getColor(this@NavigationActivity, R.color.color_7cc0ff)
                ds?.isUnderlineText = false//不显示下划线
            }

            override fun onClick(widget: View) {
                //调用内部的web浏览器
                WebViewActivity.intentToThis(this@NavigationActivity, "服务协议及隐私政策", WebUrlConstant.USER_AGREEMENT)
            }
        }, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        HintTwoButtonDialog.Builder().setContext(this)
                .setTitle(getString(R.string.service_agreement_title))
                .setBtnName("同意")
                .setCancelName("暂不使用")
                .setMessage(spannableString)
                .setLayout(R.layout.dialog_service_agreement_two_button_hint)
                .setOnCancelListener { showAgreenFriendDialog() }
                .setOnBtnClickListener { argeeServiceAgreement() }
                .setMessageGravity(Gravity.LEFT)
                .build()
                .show(false)
    }

    /**
     * 显示温馨提示
     */
    private fun showAgreenFriendDialog() {
        val spannableString = SpannableString(getString(R.string.service_agreement_friend_hint))
        HintTwoButtonDialog.Builder().setContext(this)
                .setTitle(getString(R.string.service_agreement_title))
                .setBtnName("同意")
                .setCancelName("不同意并退出")
                .setMessage(spannableString)
                .setLayout(R.layout.dialog_service_agreement_two_button_hint)
                .setOnBtnClickListener { argeeServiceAgreement() }
                .setOnCancelListener { finish() }
                .setMessageGravity(Gravity.LEFT)
                .build()
                .show(false)
    }

    /**
     * 同意这个dialog
     */
    private fun argeeServiceAgreement() {
        // Persisted so that normalLogic skips both dialogs on every later launch.
        SpUtilImprove.putBoolean("agree", true)
        if (!isFirstIntoApp) {
            autoNextPage()
        }
    }

    private fun normalLogic() {
        isFromLaunch = true
        DbManager.initDb(this)
        // A missing key counts as a first run; only the guide's skip and begin buttons write
        // false.
        if (SPUtils.getInstance().getBoolean(SPConstant.IS_FIRST_INTO_THIS_APP, true)) {
            showGuide()
            //使用协议hint
            if (!SpUtilImprove.getBoolean("agree")) {
                showServiceAgreementDialog()
            }
        } else {
            isFirstIntoApp = false
            // The splash image is shown only on repeat launches; on a first run the guide pager is
            // visible instead.
            findViewById<ImageView>(R.id.iv_start).visibility = View.VISIBLE
            //使用协议hint
            if (!SpUtilImprove.getBoolean("agree")) {
                showServiceAgreementDialog()
            } else {
                autoNextPage()
            }
        }
    }


    private fun autoNextPage() {
        // The delay is posted on the splash view, so the splash stays on screen for 2000 ms before
        // routing.
        findViewById<ImageView>(R.id.iv_start).postDelayed({
            if (UserManager.isLogin()) {
                // Logged-in users are routed by their saved default page, and their push
                // registration ID is sent to the server with an empty success handler.
                getPersonlity()
                val api = UserInfoApi()
                val registratioID = JPushInterface.getRegistrationID(OMApp.getInstance())
                api.set_registration_id(registratioID, {
                    success { }
                })
                if (JPushInterface.isPushStopped(OMApp.getInstance())) {
                    JPushInterface.resumePush(OMApp.getInstance())
                }
            } else {
                RouteUtil.goMapActivity(this@NavigationActivity)
                // Logged-out users go to the map, and push delivery is stopped until a later
                // launch finds them logged in.
                if (!JPushInterface.isPushStopped(OMApp.getInstance())) {
                    JPushInterface.stopPush(OMApp.getInstance())
                }
            }
        }, 2000)
    }


    /**
     * One indicator dot per guide page; the four-page guide relies on this size matching the four
     * inflated layouts.
     */
    private val iv_images = arrayOfNulls<ImageView>(4)
    private fun showGuide() {
        val view_list: ArrayList<View>
        val inflater = LayoutInflater.from(this)
        view_list = ArrayList()
        findViewById<LinearLayout>(R.id.tv_start).visible()
        findViewById<LinearLayout>(R.id.tv_start).setOnClickListener {
            // Both exits from the guide clear the first-run flag before opening the map, so the
            // next launch shows the splash instead.
            SPUtils.getInstance().put(SPConstant.IS_FIRST_INTO_THIS_APP, false)
            RouteUtil.goMapActivity(this@NavigationActivity)
        }
        val view1 = inflater.inflate(R.layout.item_navigation1, null)
        view_list.add(view1)
        val view2 = inflater.inflate(R.layout.item_navigation2, null)
        view_list.add(view2)
        val view3 = inflater.inflate(R.layout.item_navigation3, null)
        view_list.add(view3)
        val view4 = inflater.inflate(R.layout.item_navigation4, null)
        view_list.add(view4)
        for (index in iv_images.indices) {
            // Assumes ll_image holds at least four ImageView children, in the same order as the
            // pages.
            iv_images[index] = findViewById<LinearLayout>(R.id.ll_image).getChildAt(index) as ImageView
        }
        // The begin button lives only on the fourth page; the safe call skips the listener if the
        // layout lacks it.
        val btnBegin = view_list[3].findViewById<ImageView>(R.id.btn_begin)
        btnBegin?.setOnClickListener {
            SPUtils.getInstance().put(SPConstant.IS_FIRST_INTO_THIS_APP, false)
            RouteUtil.goMapActivity(this@NavigationActivity)
        }
        val adapter = ViewPagerAdapter(view_list, this)
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                for (index in iv_images.indices) {
                    // Example: selecting page 1 highlights dot 1 and resets dots 0, 2 and 3 to the
                    // light background.
                    if (index == position) {
                        iv_images[index]?.setBackgroundResource(R.drawable.shape_bg_gray_yellow)
                    } else {
                        iv_images[index]?.setBackgroundResource(R.drawable.shape_bg_light_yellow)
                    }
                }
                // On the last page the dot row is hidden, leaving room for the begin button; it
                // reappears when the user swipes back.
                if (position == 3) {
                    findViewById<LinearLayout>(R.id.ll_image).gone()
                } else {
                    findViewById<LinearLayout>(R.id.ll_image).visible()
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_navigation
    }

    /*
    * 按用户设置的默认首页跳转，并迁移用户的默认油品和排序设置
    * */
    private fun getPersonlity() {
        // If default_map equals the list display type, the user opens the station list; any other
        // value, including none, opens the map.
        val lastState = UserManager.getLoginUserSetting("default_map")
        if (lastState == Constant.DISPLAY_TYPE_LIST) {
            RouteUtil.goOilStationActivity(this)
        } else {
            RouteUtil.goMapActivity(this)
        }
        val id = UserInfoUtil.getUser().id
        // A non-empty per-user default_map marks settings that have not been copied yet.
        if (SpUtilImprove.getUserString(id, "default_map").isNotEmpty()) {
            val lastOilType = SpUtilImprove.getUserString(id, "default_oil")
            // If the oil type has no entry in OIL_NAME, an empty name is stored.
            val lastOilName = Constant.OIL_NAME[lastOilType] ?: ""
            val lastSortType = SpUtilImprove.getUserString(id, "default_site_sort")
            SpUtilImprove.putString(SPConstant.LAST_OIL_ID, lastOilType)
            SpUtilImprove.putString(SPConstant.LAST_OIL_NAME, lastOilName)
            SpUtilImprove.putString(SPConstant.LAST_SITE_SORT_ID, lastSortType)
            // Only default_map is removed, so this copy runs once per user while the other
            // per-user keys stay stored.
            SpUtilImprove.removeUserString(id, "default_map")
        }
    }

    override fun onResume() {
        super.onResume()
        // The session-tracking calls are made in pairs, onResume here and onPause below, so the
        // analytics timing covers this screen.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }


}
