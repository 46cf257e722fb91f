/*
 * Shows gift cards passed in through the hosting activity's intent as a three-column grid and
 * returns the tapped card to the caller. getIntentData runs before the adapter is built: it reads
 * the "gift" list, marks the card whose coupon_to_user_id equals "couponId" and copies all cards
 * into mData, which the adapter displays. Tapping a card puts it and type 2 onto the activity's
 * own intent, sets that intent as an OK result and finishes the activity.
 */
package com.vallemex.oilproject.ui.coupon

import android.app.Activity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.lzy.imagepicker.util.Utils
import com.lzy.imagepicker.view.GridSpacingItemDecoration
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.GiftCardBean
import com.vallemex.oilproject.ui.BaseFragment
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import kotlinx.android.synthetic.main.fragment_gift_card.*

class GiftCardGridFragment : BaseFragment() {
    lateinit var adapter: GiftCardGridAdapter
    // The same list object backs the adapter, so a click position indexes it directly.
    var mData: MutableList<GiftCardBean> = ArrayList()

    override fun getLayoutId(): Int = R.layout.fragment_gift_card

    override fun initData() {
        getIntentData()

        adapter = GiftCardGridAdapter(mData, -1)
        adapter.setOnItemClickListener { adapter, view, i ->
            activity?.intent!!.putExtra("discount_bean", mData[i])
            activity?.intent!!.putExtra("type", 2)
            activity?.setResult(Activity.RESULT_OK, activity?.intent!!)
            activity?.finish()
        }
        rv_available_coupon.layoutManager = GridLayoutManager(activity, 3)
        rv_available_coupon.addItemDecoration(
                GridSpacingItemDecoration(
                        3,
                        Utils.dp2px(activity, 20f),
                        false
                )
        )
        rv_available_coupon.itemAnimator = DefaultItemAnimator()
        rv_available_coupon.adapter = adapter
        // Shown when the passed gift list is empty.
        adapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(activity!!, "暂无数据", R.mipmap.no_data))
    }

    private fun getIntentData() {
        activity?.intent ?: throw NullPointerException()
        if (activity?.intent == null) {
            ToastUtils.showLong("没有传过来数据")
            return
        }
        // For example, couponId 5 checks only the card with coupon_to_user_id 5; when the extra is
        // absent, the default of -1 matches only a card whose id is -1.
        var couponId = activity?.intent!!.getIntExtra("couponId", -1)
        var gifts: ArrayList<GiftCardBean> = activity?.intent!!.getParcelableArrayListExtra("gift")
        gifts.forEach {
            if (it.coupon_to_user_id == couponId) {
                it.is_checked = true
            } else {
                // Setting false explicitly clears any check state that arrived with the parcelled
                // beans.
                it.is_checked = false
            }
        }

        mData.addAll(gifts)

    }

}
