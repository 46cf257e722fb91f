/*
 * Drives a three-level cascading picker over car brand, series and model tables. Each pick loads
 * the next level by filtering every row of the child table on the parent's id, then switches the
 * list to that level. Selection lives in three index fields plus tabIndex, and choosing at one
 * level resets every deeper index. updateTabs() and the inner adapter both read this state, so
 * they are refreshed together after changes. A pick at the last level, or a level with no
 * children, ends the choice and reports the indices and chosen objects to the listeners.
 */
package com.vallemex.oilproject.view.carselect

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.vallemex.oilproject.database.DbManager
import com.vallemex.oilproject.view.carselect.model.City
import com.vallemex.oilproject.view.carselect.model.County
import com.vallemex.oilproject.view.carselect.model.Province

/**
 * Three-level picker over the car tables: brand (Province) → series of that brand (City) → model
 * of that series (County). Three tabs show the path chosen so far; the list shows the level of
 * the selected tab. Picking in the last level (or reaching an empty level) reports the choice to
 * the OnAddressSelectedListener.
 */
class AddressSelector(private val context: Context) : AdapterView.OnItemClickListener {

    /**
     * Told when the close button is pressed, before closeAction runs.
     */
    interface OnDialogCloseListener {
        fun dialogclose()
    }

    /**
     * Receives the three chosen indices, with INDEX_INVALID (-1) for any level not reached.
     */
    interface onSelectorAreaPositionListener {
        fun selectorAreaPosition(provincePosition: Int, cityPosition: Int, countyPosition: Int)
    }

    private val view: LinearLayout
    private val tabs: Array<TextView>
    private val indicator: View
    private val listView: ListView
    private val adapter = LevelAdapter()

    /**
     * The loaded rows of each level. cities and counties are replaced whenever a parent is picked,
     * and the index fields below point into these lists.
     */
    var provinces: List<Province> = emptyList()
        private set
    var cities: List<City> = emptyList()
        private set
    var counties: List<County> = emptyList()
        private set
    /**
     * Index of the chosen row in its level, or INDEX_INVALID while that level has no choice.
     */
    var provinceIndex = INDEX_INVALID
        private set
    var cityIndex = INDEX_INVALID
        private set
    var countyIndex = INDEX_INVALID
        private set
    /** The level the list shows: 0 brand, 1 series, 2 model. */
    var tabIndex = 0
        private set

    private var listener: OnAddressSelectedListener? = null
    private var dialogCloseListener: OnDialogCloseListener? = null
    private var positionListener: onSelectorAreaPositionListener? = null
    /** Run by the close button after the OnDialogCloseListener (BottomDialog dismisses itself). */
    internal var closeAction: (() -> Unit)? = null

    private var textSize = 14f
    private var selectedColor = Color.parseColor("#ff2d2d")
    private var unSelectedColor = Color.parseColor("#333333")

    init {
        val density = context.resources.displayMetrics.density
        view = LinearLayout(context)
        view.orientation = LinearLayout.VERTICAL
        view.setBackgroundColor(Color.WHITE)

        val header = LinearLayout(context)
        header.orientation = LinearLayout.HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        // Clicking tab i asks to show level i; showLevel refuses a level whose parent is not yet
        // chosen.
        tabs = Array(3) { i ->
            TextView(context).apply {
                gravity = Gravity.CENTER
                setPadding((10 * density).toInt(), 0, (10 * density).toInt(), 0)
                setOnClickListener { showLevel(i) }
                header.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (44 * density).toInt()))
            }
        }
        // A zero-width spacer with weight 1 pushes the close button to the right edge.
        header.addView(View(context), LinearLayout.LayoutParams(0, 1, 1f))
        val close = TextView(context).apply {
            text = "\u00d7"
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            setTextColor(unSelectedColor)
            setPadding((15 * density).toInt(), 0, (15 * density).toInt(), 0)
            setOnClickListener {
                dialogCloseListener?.dialogclose()
                closeAction?.invoke()
            }
        }
        header.addView(close, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (44 * density).toInt()))
        view.addView(header)

        val indicatorBar = FrameLayout(context)
        indicator = View(context)
        indicator.setBackgroundColor(selectedColor)
        // Starts 60dp wide at the left; updateTabs later resizes and moves it under the selected
        // tab.
        indicatorBar.addView(indicator, FrameLayout.LayoutParams((60 * density).toInt(), (2 * density).toInt()))
        view.addView(indicatorBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (2 * density).toInt()))

        view.addView(View(context).apply { setBackgroundColor(Color.parseColor("#e8e8e8")) },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))

        listView = ListView(context)
        listView.adapter = adapter
        listView.onItemClickListener = this
        // The list has a fixed 300dp height, so the picker's height does not depend on the row
        // count.
        view.addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (300 * density).toInt()))

        // Brands load once, at construction, on the calling thread. With nothing chosen,
        // updateTabs leaves only the first tab visible, reading 请选择.
        provinces = loadBrands()
        updateTabs()
    }

    fun getView(): View = view

    fun setOnAddressSelectedListener(l: OnAddressSelectedListener?) {
        listener = l
    }

    fun setOnDialogCloseListener(l: OnDialogCloseListener?) {
        dialogCloseListener = l
    }

    fun setSelectorAreaPositionListener(l: onSelectorAreaPositionListener?) {
        positionListener = l
    }

    /**
     * Tabs take the new size at once; list rows take it the next time they are bound.
     */
    fun setTextSize(size: Float) {
        textSize = size
        updateTabs()
    }

    /** Colour resource of the indicator line under the selected tab. */
    fun setIndicatorBackgroundColor(colorRes: Int) {
        indicator.setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }

    /** Colour resource of the selected tab and list row. */
    fun setTextSelectedColor(colorRes: Int) {
        selectedColor = ContextCompat.getColor(context, colorRes)
        updateTabs()
    }

    /** Colour resource of the other tabs and rows. */
    fun setTextUnSelectedColor(colorRes: Int) {
        unSelectedColor = ContextCompat.getColor(context, colorRes)
        updateTabs()
    }

    /** Names of the rows the list shows now. */
    fun currentNames(): List<String?> = when (tabIndex) {
        0 -> provinces.map { it.name }
        1 -> cities.map { it.name }
        else -> counties.map { it.name }
    }

    override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
        select(position)
    }

    /** Picks row [position] of the level the list shows now. */
    fun select(position: Int) {
        when (tabIndex) {
            0 -> {
                provinceIndex = position
                cityIndex = INDEX_INVALID
                countyIndex = INDEX_INVALID
                cities = loadSeries(provinces[position])
                counties = emptyList()
                if (cities.isEmpty()) finish() else showLevel(1)
            }
            1 -> {
                cityIndex = position
                countyIndex = INDEX_INVALID
                // Picking a series clears the model choice and loads its models; an empty result
                // ends the choice with a null model.
                counties = loadForms(cities[position])
                if (counties.isEmpty()) finish() else showLevel(2)
            }
            else -> {
                countyIndex = position
                // Refreshes the tabs and rows so the picked model is highlighted before the
                // listeners run.
                showLevel(2)
                finish()
            }
        }
    }

    /**
     * Reports without moving tabIndex. getOrNull turns INDEX_INVALID into null, so a level never
     * reached arrives as null. The position listener runs before the address listener.
     */
    private fun finish() {
        updateTabs()
        adapter.notifyDataSetChanged()
        positionListener?.selectorAreaPosition(provinceIndex, cityIndex, countyIndex)
        listener?.onAddressSelected(
            provinces.getOrNull(provinceIndex),
            cities.getOrNull(cityIndex),
            counties.getOrNull(countyIndex)
        )
    }

    private fun showLevel(level: Int) {
        // A tab is reachable only once the level above it has a choice.
        if (level == 1 && provinceIndex == INDEX_INVALID) return
        if (level == 2 && cityIndex == INDEX_INVALID) return
        tabIndex = level
        updateTabs()
        adapter.notifyDataSetChanged()
        val selected = when (level) {
            0 -> provinceIndex
            1 -> cityIndex
            else -> countyIndex
        }
        // Scrolls to the level's current choice, or to the top when it has none.
        listView.setSelection(if (selected == INDEX_INVALID) 0 else selected)
    }

    /**
     * A tab shows when its parent level is chosen and it is at or before the selected tab or
     * already has a choice. After choosing a brand and a series and then tapping tab 0, tab 1
     * stays visible with the series name while the unchosen tab 2 hides.
     */
    private fun updateTabs() {
        val names = arrayOf(
            provinces.getOrNull(provinceIndex)?.name,
            cities.getOrNull(cityIndex)?.name,
            counties.getOrNull(countyIndex)?.name
        )
        for (i in tabs.indices) {
            val tab = tabs[i]
            val reachable = i == 0 || (i == 1 && provinceIndex != INDEX_INVALID) || (i == 2 && cityIndex != INDEX_INVALID)
            tab.visibility = if (reachable && (i <= tabIndex || names[i] != null)) View.VISIBLE else View.GONE
            tab.text = names[i] ?: "请选择"
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            tab.setTextColor(if (i == tabIndex) selectedColor else unSelectedColor)
        }
        val tab = tabs[tabIndex]
        // Deferred with post so the tab's width and left are read after layout, not while a
        // visibility change is still pending.
        tab.post {
            indicator.layoutParams = indicator.layoutParams.apply { width = tab.width }
            indicator.translationX = tab.left.toFloat()
        }
    }

    /**
     * Each Province keeps the brand entity itself as its object.
     */
    private fun loadBrands(): List<Province> =
        DbManager.getDaoInstant().carBrandDao.loadAll().map { Province(it.id, it.bland_name, it) }

    /**
     * Loads every series row and filters in memory by brand_id; the same pattern loads models by
     * series_id.
     */
    private fun loadSeries(brand: Province): List<City> =
        DbManager.getDaoInstant().carSeriesDao.loadAll()
            .filter { it.brand_id == brand.id }
            .map { City(it.id, it.series_name, it) }

    private fun loadForms(series: City): List<County> =
        DbManager.getDaoInstant().carFromTypeDao.loadAll()
            .filter { it.series_id == series.id }
            .map { County(it.id, it.form_name, it) }

    private inner class LevelAdapter : BaseAdapter() {
        /**
         * Count, items and rows are all derived from currentNames() on each call, so
         * notifyDataSetChanged after changing tabIndex or a level list is enough to refresh.
         */
        override fun getCount(): Int = currentNames().size

        override fun getItem(position: Int): Any? = currentNames()[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val density = context.resources.displayMetrics.density
            // Reuses convertView when it is a TextView; a new row gets 15dp side padding and a
            // 44dp minimum height.
            val tv = convertView as? TextView ?: TextView(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                setPadding((15 * density).toInt(), 0, (15 * density).toInt(), 0)
                minHeight = (44 * density).toInt()
            }
            tv.text = currentNames()[position]
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            val selected = when (tabIndex) {
                0 -> provinceIndex
                1 -> cityIndex
                else -> countyIndex
            }
            // Highlights the row matching the current level's chosen index.
            tv.setTextColor(if (position == selected) selectedColor else unSelectedColor)
            return tv
        }
    }

    companion object {
        /**
         * Marks a level with no choice; -1 never matches a list position, and getOrNull returns
         * null for it.
         */
        const val INDEX_INVALID = -1
    }
}
