/*
 * Binds message rows for MessageFragment, showing the summary and an unread dot while is_read is
 * 0. Rows of type 2 also expand the content to show all lines and hide the arrow icon.
 */
package com.vallemex.oilproject.ui.message

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.MessageBean

class WelfareActivityAdapter(data: List<MessageBean>?, val type: Int) : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_welfare_activity, data) {
    override fun convert(helper: BaseViewHolder, item: MessageBean) {
        helper.setText(R.id.tv_date, item.show_time.orEmpty())
                .setText(R.id.tv_title, item.title.orEmpty())
                .setText(R.id.tv_content, item.summary.orEmpty())
                .setVisible(R.id.iv_circle, item.is_read == 0)
        // Nothing here resets these views for other types; this holds because each adapter
        // instance has one fixed type for all of its rows.
        if (type == 2) {
            val textView = helper.getView<TextView>(R.id.tv_content)
            textView.maxLines = 10000
            helper.setVisible(R.id.iv_next, false)
        }
    }
}
