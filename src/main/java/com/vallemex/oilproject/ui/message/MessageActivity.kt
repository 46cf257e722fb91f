/*
 * Shows two lists of messages in tabs over a view pager. Each MessageFragment gets a "type"
 * argument: the first tab gets 1 and the second gets 2. The tab layout is bound to the pager and
 * its adapter, the titles are set, and a boolean intent extra can open the second tab directly.
 */
package com.vallemex.oilproject.ui.message

import android.os.Bundle

import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.util.IndicatorLineUtil
import com.vallemex.oilproject.view.MyFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseFragmentActivity() {
    override fun initView() {
        val mFragmentList = ArrayList<MessageFragment>()

        val messageFragment0 = MessageFragment()
        val messageFragment1 = MessageFragment()

        mFragmentList.add(messageFragment0)
        mFragmentList.add(messageFragment1)
        // Index i maps to type i + 1, so tab 0 loads type 1 and tab 1 loads type 2.
        for (i in 0..1) {
            val type = Bundle()
            type.putInt("type", i + 1)
            mFragmentList[i].arguments = type
        }

        tab_layout.setupWithViewPager(view_pager)
        val myFragmentPagerAdapter = MyFragmentPagerAdapter(mFragmentList, supportFragmentManager)
        view_pager.adapter = myFragmentPagerAdapter

        // Titles are set after the adapter is attached, because the tab layout rebuilds its tabs
        // from the pager's adapter.
        IndicatorLineUtil.setIndicator(tab_layout, 50, 50)
        tab_layout.getTabAt(0)?.text = "福利活动"
        tab_layout.getTabAt(1)?.text = "系统通知"

        /**
         * 判断是否来自推送
         */
        if (intent.getBooleanExtra(EXTRA_IS_FROM_PUSH, false)) {
            tab_layout.getTabAt(1)?.select()
        }
    }


    override fun getLayoutId() = R.layout.activity_message

    companion object {
        var EXTRA_IS_FROM_PUSH = "push"
    }
}
