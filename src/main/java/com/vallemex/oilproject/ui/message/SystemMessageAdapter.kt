/*
 * Binds a MessageBean to the item_welfare_activity row, showing its date, title and full content
 * text. Null fields become empty strings, so a recycled row never keeps text from an earlier item.
 */
package com.vallemex.oilproject.ui.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.MessageBean

class SystemMessageAdapter(data: List<MessageBean>?) : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_welfare_activity, data) {
    override fun convert(helper: BaseViewHolder, item: MessageBean) {
        helper.setText(R.id.tv_date, item.show_time.orEmpty())
                .setText(R.id.tv_title, item.title.orEmpty())
                .setText(R.id.tv_content, item.content.orEmpty())
    }
}
