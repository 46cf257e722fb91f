/*
 * Binds oil type entries to list rows; each entry is a map with a display name under names and an
 * id under ids. When isMathParentDisplay is set, the row whose id equals the one given to
 * setDefSelect is coloured with the accent colour and all other rows with the text colour.
 */
package com.vallemex.oilproject.ui.home

import android.os.Build
import android.support.annotation.RequiresApi
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.application.OMApp

class PopOilTypeAdapter(data: ArrayList<Map<String, Any?>>?, resId: Int) :
        BaseQuickAdapter<Map<String, Any?>, BaseViewHolder>(resId, data) {

    constructor(data: ArrayList<Map<String, Any?>>?) : this(data, R.layout.item_pop_list)

    /**
     * When false, convert sets no text colour at all, and rows keep the colour their view already
     * has.
     */
    var isMathParentDisplay: Boolean = false
    private var defId: String = ""
    @RequiresApi(Build.VERSION_CODES.M)
    override fun convert(helper: BaseViewHolder?, item: Map<String, Any?>?) {
        if (helper != null && item != null) {
            val mTextTextView = helper.getView<TextView>(R.id.tv_item)
            // A missing names key gives the text "null", because toString on a null value returns
            // that word.
            val selectNum = item["names"].toString()
            // Names containing V-Power are shown as they are; any other name gets the prefix, so
            // 92 shows as 油号 92.
            if (selectNum.contains("V-Power")) {
                mTextTextView.text = "$selectNum"
            } else {
                mTextTextView.text = "油号 $selectNum"
            }
            if (isMathParentDisplay) {
                val ids = item["ids"].toString()
                if (ids == defId) {
                    mTextTextView.setTextColor(OMApp.getInstance().getColor(R.color.colorAccent))
                } else {
                    mTextTextView.setTextColor(OMApp.getInstance().getColor(R.color.color_text))
                }
            }
        }
    }

    /**
     * This does not refresh the list; rows use the new id only when they are bound again.
     */
    fun setDefSelect(id: String) {
        defId = id
    }
}
