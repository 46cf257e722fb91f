/*
 * Shows one sort option per row of maps, reading the label from the "names" key and the id from
 * the "ids" key, and colours the row whose id matches a remembered default id.
 */
package com.vallemex.oilproject.ui.pop

import android.os.Build
import android.support.annotation.RequiresApi
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.application.OMApp

class PopFilterTypeAdapter(data: ArrayList<Map<String, Any>>?) : BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.item_match_pop_list, data) {

    /**
     * Set only through setDefSelect and compared as a string with each row's "ids" value.
     */
    private var defId: String = ""
    @RequiresApi(Build.VERSION_CODES.M)
    override fun convert(helper: BaseViewHolder?, item: Map<String, *>?) {
        if (helper == null || item == null) {
            return
        }

        val textView = helper.getView<TextView>(R.id.tv_item)
        // A missing "names" key becomes the text "null", because Kotlin's toString on a null value
        // returns "null".
        textView.text = item["names"].toString()

        // A missing "ids" key likewise becomes "null".
        val myId = item["ids"].toString()
        // Only the row whose id equals defId gets the accent colour; the rest get the plain text
        // colour back, since rows are reused.
        if (myId == defId) {
            textView.setTextColor(OMApp.getInstance().getColor(R.color.colorAccent))
        } else {
            textView.setTextColor(OMApp.getInstance().getColor(R.color.color_text))
        }
    }

    /**
     * 设置默认选择排序ID
     */
    fun setDefSelect(id: String) {
        defId = id
    }


}
