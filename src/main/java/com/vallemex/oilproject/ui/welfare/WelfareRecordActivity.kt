/*
 * Record screen that pairs two tab titles with two fragments in a ViewPager through
 * SlidingTabLayout. It reuses the withdraw-record layout and builds the fragment list once in
 * initView.
 */
package com.vallemex.oilproject.ui.welfare

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.TextView
import com.flyco.tablayout.SlidingTabLayout
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity

class WelfareRecordActivity : BaseFragmentActivity() {
    override fun getLayoutId(): Int = R.layout.activity_withdraw_record
    var titleList = arrayOf("福粒记录", "提现记录")
    var fragmentList = ArrayList<Fragment>()

    override fun initView() {
        findViewById<TextView>(R.id.center_title).text = "兑换记录"
        findViewById<ImageView>(R.id.left_back).setOnClickListener {
            finish()
        }
        // Fragments are added in the same order as titleList, so index 0 is the first tab;
        // reordering one list without the other mismatches the titles.
        fragmentList.add(FuliRecordFragment())
        fragmentList.add(WithdrawRecordFragment())
        findViewById<SlidingTabLayout>(R.id.class_tab_layout).setViewPager(findViewById<ViewPager>(R.id.vp_exchange), titleList, this, fragmentList)
    }
}
