/*
 * Builds the placeholder views shown when a list has no data or the network fails. Each inflates a
 * fixed layout; the empty-data versions may also set the hint text and an icon.
 */
package com.vallemex.oilproject.util

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.R

/**
 * 描述：填充空布局
 */

object RecyclerViewEmptyViewUtil {

    fun getEmptyView(context: Context, hintText: String): View {
        // Inflated without a parent, so the root's layout attributes are ignored and sizing is
        // left to whoever attaches the view.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_data, null)

        //如果提示信息为空则不设置
        if (hintText.isNotEmpty() && !StringUtils.isTrimEmpty(hintText)) {
            val tvHint = emptyView.findViewById<TextView>(R.id.tv_hint)
            tvHint.text = hintText
        }
        return emptyView
    }

    /**
     * The icon is applied only together with a non-blank hint; if the hint is blank, imgId is
     * ignored.
     */
    fun getEmptyView(context: Context, hintText: String, imgId: Int): View {
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_data, null)
        //如果提示信息为空则不设置
        if (hintText.isNotEmpty() && !StringUtils.isTrimEmpty(hintText)) {
            val tvHint = emptyView.findViewById<TextView>(R.id.tv_hint)
            val drawable = ContextCompat.getDrawable(context, imgId)
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            // The top slot puts the icon above the hint text.
            tvHint.setCompoundDrawables(null, drawable, null, null)
            tvHint.text = hintText
        }
        return emptyView
    }

    fun getNetworkErrorView(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_network_error, null)
    }


}
