/*
 * Fills each list_item_evaluate row from one CommentBean, setting the station name, time and
 * comment text, and showing its star count in a RatingStarView. The list it receives is the one
 * the owning screen keeps changing.
 */
package com.vallemex.oilproject.ui.evaluate

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.idlestar.ratingstar.RatingStarView
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.CommentBean

class EvaluateAdapter(list: List<CommentBean>) : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.list_item_evaluate, list) {
    override fun convert(helper: BaseViewHolder, item: CommentBean) {
        helper.getView<TextView>(R.id.tv_evaluate_station)?.text = item.sitename
        helper.getView<TextView>(R.id.tv_evaluate_time)?.text = item.create_time
        helper.getView<TextView>(R.id.tv_evaluate_content)?.text = item.content
        // star is converted to a float because the rating view takes one.
        helper.getView<RatingStarView>(R.id.rating_star_view_evaluate)?.rating = item.star.toFloat()
    }
}
