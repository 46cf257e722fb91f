/*
 * Binds station review entries into list rows. Each row loads the reviewer avatar through Glide as
 * a circle, shows the mobile field as the name, the date part of the creation time, a star rating
 * and up to three lines of review text. The context passed in is kept for Glide and the circle
 * transform.
 */
package com.vallemex.oilproject.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.idlestar.ratingstar.RatingStarView
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.CommentBean
import com.vallemex.oilproject.util.GlideCircleTransform

class CommentAdapter(data: List<CommentBean>?, context: Context) : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_station_comment_layout, data) {
    var context: Context
    override fun convert(helper: BaseViewHolder?, item: CommentBean?) {
        val userIcon = helper?.getView<ImageView>(R.id.userIcon)
        Glide.with(context).load(item?.head_image).placeholder(R.drawable.ic_default_head).transform(GlideCircleTransform(context)).into(userIcon)
        helper?.getView<TextView>(R.id.txUser)?.text = item?.mobile
        // Keeps only the text before the first space, so a timestamp with a time part shows just
        // its date portion.
        helper?.getView<TextView>(R.id.dateTime)?.text = item?.create_time?.split(" ")!![0]
        helper?.getView<RatingStarView>(R.id.ratingStarView)?.setRating(item?.star!!.toFloat())
        val commentView:TextView = helper?.getView<TextView>(R.id.comentContent)!!
        commentView.maxLines=3
        commentView.ellipsize = TextUtils.TruncateAt.END
        commentView.text = if (TextUtils.isEmpty(item?.content)) "" else item?.content
    }

    init {
        this.context = context
    }
}
