/*
 * Lets the user rate and comment on the order whose ID arrives in the intent, then posts the
 * rating and text through OilSiteModelApi.saveAppraise. initView wires the back button, the rating
 * view and the submit button, and submit only calls comment() when the text box is non-empty. On
 * success the activity reports RESULT_OK to its caller and closes.
 */
package com.vallemex.oilproject.ui.evaluate

import android.app.Activity
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.idlestar.ratingstar.RatingStarView
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.network.api.OilSiteModelApi

class CommentActivity : BaseFragmentActivity() {
    /**
     * Falls back to 0 when the intent carries no ORDER_ID extra.
     */
    var orderId = 0

    var star = 5.0f

    override fun initView() {
        findViewById<ImageView>(R.id.left_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.center_title).text = "发布评论"
        orderId = intent.getIntExtra("ORDER_ID", 0)
        // star is refreshed only when this click listener fires, so it keeps its default 5.0 until
        // then.
        findViewById<RatingStarView>(R.id.ratingStarView).setOnClickListener { star = findViewById<RatingStarView>(R.id.ratingStarView).rating }

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            if (findViewById<EditText>(R.id.et_content).text.toString().isEmpty()) {
                ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "请输入您要评论的内容"
            } else {
                comment()
            }
        }
    }

    fun comment() {
        // toInt() truncates the rating, e.g. 3.5 is sent as 3.
        OilSiteModelApi().saveAppraise(orderId, star.toInt()
                , findViewById<EditText>(R.id.et_content).text.toString(), bindToLifecycle()) {
            success {
                ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "评论成功"
                // RESULT_OK is set before finish() so the caller's result callback sees it; a
                // failed request sets nothing and leaves the screen open.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_comment
    }

}
