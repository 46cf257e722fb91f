/*
 * Binds each StationBean to an item_search row showing its name, address and DistanceUtil
 * distance, and registers the navigation icon so its taps reach the activity's child-click
 * listener.
 */
package com.vallemex.oilproject.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.StationBean
import com.vallemex.oilproject.util.DistanceUtil

class SearchAdapter(data: MutableList<StationBean>?) :
    BaseQuickAdapter<StationBean, BaseViewHolder>(R.layout.item_search, data) {

    /**
     * A null name or address is shown as empty text.
     */
    override fun convert(helper: BaseViewHolder, item: StationBean) {
        helper.setText(R.id.tv_title, item.name ?: "")
            .setText(R.id.tv_address, item.address ?: "")
            .setText(R.id.tv_distance, DistanceUtil.getDistance(item))
            .addOnClickListener(R.id.iv_navi)
    }
}
