/*
 * Serves a fixed list of ready-made Views as ViewPager pages. Each page object is the View itself,
 * added to the container when instantiated and removed when destroyed, so isViewFromObject is a
 * plain identity check.
 */
package com.vallemex.oilproject.ui.navigation

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * 引导页适配器：每页一个已填充好的 View
 */
class ViewPagerAdapter(private val views: ArrayList<View>, private val context: Context) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    /**
     * The same View instance comes back if a page is instantiated again, which works because
     * destroyItem detaches it first.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
