/*
 * Serves a ViewPager from a list fixed at construction: a page position indexes straight into the
 * list, and the page count is the list's size.
 */
package com.vallemex.oilproject.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pager adapter over a fixed list of fragments.
 */
class MyFragmentPagerAdapter(private val fragments: List<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
