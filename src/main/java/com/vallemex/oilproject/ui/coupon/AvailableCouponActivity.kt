/*
 * Hosts a coupon picker with three swipeable tabs: coupons, VIP cards and gift cards. Its right
 * button closes the screen with RESULT_OK and ID 0 put into its own intent. The back image closes
 * it without setting a result, which the caller receives as RESULT_CANCELED.
 */
package com.vallemex.oilproject.ui.coupon

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.flyco.tablayout.SlidingTabLayout
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.ui.vip.VipFragment

class AvailableCouponActivity : BaseFragmentActivity() {
    override fun initView() {
        findViewById<TextView>(R.id.center_title).text = "优惠卡券"
        findViewById<Button>(R.id.right_icon).text = "暂不使用"
        findViewById<Button>(R.id.right_icon).setOnClickListener {
            intent.putExtra("ID", 0)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        findViewById<ImageView>(R.id.left_back).setOnClickListener { finish() }
        fragmentList.add(AvailableCouponFragment())
        fragmentList.add(VipFragment())
        fragmentList.add(GiftCardGridFragment())
        // Tabs are paired by position, so the first title labels the first fragment and so on.
        // Both lists must keep the same length and order.
        findViewById<SlidingTabLayout>(R.id.coupon_tab_layout).setViewPager(
                findViewById(R.id.coupon_vp), titleList, this, fragmentList
        )
    }

    var fragmentList = arrayListOf<Fragment>()
    var titleList: Array<String> = arrayOf("优惠券", "VIP卡", "礼券")

    override fun getLayoutId(): Int {
        return R.layout.activity_available_coupon
    }


}
