/*
 * Shows the user's coupons in three tabs backed by a ViewPager, and builds tabs and pages only
 * after the first coupon-count request succeeds. initData fetches the counts, writes them into
 * titleList, creates one CouponFragment per type through setUpdateCount, then binds the tab layout
 * and pager. Each fragment receives the shared updateCount callback, which re-requests the counts,
 * rewrites the same titleList slots and redraws the tabs. The coupon-center button launches its
 * screen from the first fragment, so it has no effect until the fragments exist.
 */
package com.vallemex.oilproject.ui.coupon

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.flyco.tablayout.SlidingTabLayout
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.ui.OilCouponCenterActivity

class CouponListActivity : BaseFragmentActivity() {

    /**
     * Slot order must match the fragment order in initData (0 not used, 1 used, 2 expired),
     * because refreshes overwrite these slots in place.
     */
    var titleList = arrayOf("未使用", "已使用", "已过期")
    /**
     * Stays empty until the first couponCount call succeeds, which is why the button handler uses
     * getOrNull.
     */
    var fragmentList = ArrayList<Fragment>()

    /**
     * One instance is shared by all three fragments, so a refresh from any tab updates the counts
     * on every tab.
     */
    var updateCount: CouponFragment.UpdateCouponCount = object : CouponFragment.UpdateCouponCount {
        override fun refesh() {
            //更新数量
            MineModelApi().couponCount(bindToLifecycle(), {
                success {
                    titleList[0] = "未使用(" + it.can_use_count + ")"
                    titleList[1] = "已使用(" + it.used_count + ")"
                    titleList[2] = "已过期(" + it.expire_count + ")"
                    // Redraws the tabs from the rewritten titles; for example, can_use_count 3
                    // gives tab 0 the title 未使用(3).
                    findViewById<SlidingTabLayout>(R.id.order_tab_layout).notifyDataSetChanged()
                }
            })
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_order_list

    override fun initView() {
        findViewById<ImageView>(R.id.left_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.center_title).text = "优惠券"

        findViewById<Button>(R.id.right_icon).text = "领券中心"
        findViewById<Button>(R.id.right_icon).setOnClickListener {
            // Starting from fragment 0 routes the result to that fragment's onActivityResult with
            // REQUEST_GET_COUPON.
            fragmentList.getOrNull(0)?.startActivityForResult(Intent(this, OilCouponCenterActivity::class.java), REQUEST_GET_COUPON)
        }
        initData()
    }

    private fun initData() {
        MineModelApi().couponCount(bindToLifecycle(), {
            success {
                titleList[0] = "未使用(" + it.can_use_count + ")"
                titleList[1] = "已使用(" + it.used_count + ")"
                titleList[2] = "已过期(" + it.expire_count + ")"

                val couponNotUse = setUpdateCount(CouponFragment.TYPE_NO_USE)
                fragmentList.add(couponNotUse)

                //加载已使用
                val couponAlreadyUse = setUpdateCount(CouponFragment.TYPE_USE)
                fragmentList.add(couponAlreadyUse)


                val couponOverTime = setUpdateCount(CouponFragment.TYPE_EXPIRE)
                fragmentList.add(couponOverTime)

                val tab = findViewById<SlidingTabLayout>(R.id.order_tab_layout)
                // Tab positions follow the order of the add calls above.
                tab.setViewPager(findViewById<ViewPager>(R.id.order_vp), titleList, this@CouponListActivity, fragmentList)

                findViewById<ViewPager>(R.id.order_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    // Position 2 is the expired tab; the amount comes from the response captured
                    // when initData ran, so later count refreshes do not change it.
                    override fun onPageSelected(position: Int) {
                        if (position == 2) {
                            findViewById<TextView>(R.id.tv_coupon_note).text = Html.fromHtml("最近您已错过的优惠券金额为 <font color='#FFF95B'>${it.lose_coupon_amout}</font>元")
                            findViewById<TextView>(R.id.tv_coupon_note).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.tv_coupon_note).visibility = View.GONE
                        }
                    }

                })
            }
        }, "")
    }

    /**
     * Gives each new fragment the shared callback, so any page can trigger a count refresh.
     */
    private fun setUpdateCount(type: Int): CouponFragment {
        var couponFragment = CouponFragment.newInstance(type)
        couponFragment.updateCouponCount = updateCount
        return couponFragment
    }

    companion object {
        const val REQUEST_GET_COUPON = 100
    }
}
