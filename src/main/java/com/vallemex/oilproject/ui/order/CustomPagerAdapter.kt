/*
 * Feeds a ViewPager from two parallel lists: fragmentList supplies the pages and the count, and
 * list supplies the title at the same index, so list needs at least as many entries as
 * fragmentList.
 */
package com.vallemex.oilproject.ui.order

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class CustomPagerAdapter(fm: FragmentManager, var list: ArrayList<String>,var fragmentList:ArrayList<Fragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return list[position]
    }

}
