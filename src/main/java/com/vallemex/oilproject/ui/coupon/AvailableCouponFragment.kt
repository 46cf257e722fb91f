/*
 * Lists the coupons passed in the host activity's intent and lets the user pick one. getIntentData
 * first fills mData and marks the current selection. The adapter is then built over that same list
 * in selection mode (-1). Tapping a row puts that coupon under "discount_bean", with "type" 0,
 * into the host's intent. It then returns RESULT_OK and closes the host.
 */
package com.vallemex.oilproject.ui.coupon

import android.app.Activity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.CouponBean
import com.vallemex.oilproject.ui.BaseFragment
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import com.vallemex.oilproject.util.decoration.SpaceItemDecoration

class AvailableCouponFragment : BaseFragment() {
    /**
     * Taken from the intent's "couponId" extra, and -1 when that extra is absent.
     */
    private var selectId = -1
    lateinit var adapter: CouponAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_ava_coupon
    }

    var mData = mutableListOf<CouponBean>()
    override fun initData() {
        getIntentData()
        adapter = CouponAdapter(mData, -1)
        // The index is a position in mData, because the adapter was given that list itself.
        adapter.setOnItemClickListener { adapter, view, index ->
            activity?.intent!!.putExtra("discount_bean", mData[index])
            activity?.intent!!.putExtra("type", 0)
            activity?.setResult(Activity.RESULT_OK, activity?.intent!!)
            activity?.finish()
        }
        view!!.findViewById<RecyclerView>(R.id.rv_available_coupon)
                .layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.rv_available_coupon)
                .addItemDecoration(SpaceItemDecoration(activity, 20))

        view!!.findViewById<RecyclerView>(R.id.rv_available_coupon)
                .itemAnimator = DefaultItemAnimator()
        view!!.findViewById<RecyclerView>(R.id.rv_available_coupon)
                .adapter = adapter
        // Shown whenever mData has no items, for example when the intent's coupon list is empty.
        adapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(requireActivity(), "暂无数据", R.mipmap.no_data))
    }

    private fun getIntentData() {
        if (activity?.intent!! == null) {
            ToastUtils.showLong("没有传过来数据")
            return
        }
        selectId = activity?.intent!!.getIntExtra("couponId", -1)
        val couponList = activity?.intent!!.getParcelableArrayListExtra<CouponBean>("bean")
        // Sets is_checked on every coupon, true only where coupon_to_user_id equals selectId. The
        // adapter then shows the check image on those rows alone.
        for (bean in couponList) {
            if (bean.coupon_to_user_id == selectId) {
                bean.is_checked = true
            } else {
                bean.is_checked = false
            }
        }
        mData.addAll(couponList)
    }
}
