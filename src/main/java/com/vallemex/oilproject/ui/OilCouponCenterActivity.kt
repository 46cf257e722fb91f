/*
 * Shows a paged list of coupons from HomeModelApi.couponCentor and lets the user claim them
 * through MineModelApi.drawCoupon with the stored user ID. All pages go into mData, the list that
 * CouponAdapter renders. The list reloads from page 1 on start, on pull-to-refresh and after each
 * successful claim, and load-more appends the next page. A successful claim of a type 3 coupon
 * sets a flag, so leaving the screen returns RESULT_OK.
 */
package com.vallemex.oilproject.ui

import android.app.Activity
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.CouponBean
import com.vallemex.oilproject.network.api.HomeModelApi
import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.ui.adapter.CouponAdapter
import com.vallemex.oilproject.ui.coupon.CouponListActivity
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import kotlinx.android.synthetic.main.activity_oil_coupon_center.*

//领券中心页面
class OilCouponCenterActivity : BaseFragmentActivity() {
    // Next page to request: getFirstData resets it to 1, and each successful response advances it.
    private var pageNum: Int = 1
    private lateinit var mAdapter: CouponAdapter
    private val mData: MutableList<CouponBean> = mutableListOf()
    private lateinit var mApi: HomeModelApi

    // Despite its label, this is set only after a successful claim of a coupon whose type is 3.
    private var isGetSuccess = false//是否成功领取过一次数据
    // The back key goes through the same path as btn_back, so both report the same result.
    override fun onBackPressed() {
        setResultFinish()
    }

    /**
     * 关闭页面，领取过优惠券时返回 RESULT_OK
     */
    private fun setResultFinish() {
        if (isGetSuccess){
            setResult(Activity.RESULT_OK)
        }
        finish()
    }
    override fun getLayoutId(): Int = R.layout.activity_oil_coupon_center

    override fun initView() {
        tx_center.text = "领券中心"
        tx_right.text = "我的优惠券"
        mApi = HomeModelApi()
        tx_right.setOnClickListener {
            startActivity(Intent(this@OilCouponCenterActivity, CouponListActivity::class.java))
        }
        btn_back.setOnClickListener { setResultFinish() }
        mAdapter = CouponAdapter(mData)
        mAdapter.setOnGetCouponListener(object : CouponAdapter.OnGetCouponListener{
            override fun onGet(data: CouponBean) {
                // Kept in a local so the success callback can check the coupon's type.
                val type = data.type
                MineModelApi().drawCoupon(data.coupon_id.toString(), SPUtils.getInstance().getString(SPConstant.ID), bindToLifecycle(),{
                    success {
                        val msg = "领取成功"
                        if (msg.isNotEmpty()){
                            ToastUtils.setGravity(Gravity.BOTTOM,-1,80)
                            ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = msg
                        }
                        // Reloads from page 1 so the list reflects the claim.
                        getFirstData()
                        mAdapter.notifyDataSetChanged()
                        if (type == 3){
                            isGetSuccess = true
                        }
                    }
                })
            }
        })

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.itemAnimator = DefaultItemAnimator()
        recycler_view.adapter = mAdapter

        // Initial load, the same path as pull-to-refresh.
        getFirstData()
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                getData()
            }
        }, recycler_view)
        swipe_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
               getFirstData()
            }

        })
    }

    fun getFirstData() {
        pageNum = 1
        getData()
    }

    private fun getData() {
        mApi.couponCentor(pageNum.toString(),bindToLifecycle(),{
            success {
                // Page 1 replaces the list instead of appending. For example, after three pages a
                // refresh sets pageNum to 1, this clears mData, and pageNum becomes 2.
                if (pageNum == 1) {
                    mData.clear()
                }
                pageNum++
                mData.addAll(it)
                mAdapter.notifyDataSetChanged()

                swipe_refresh.isRefreshing = false
            }
            // hasMore and noMore tell the adapter whether load-more may fire again.
            hasMore { mAdapter.loadMoreComplete() }
            noMore {
                // The empty view is shown only when nothing has loaded, so it never hides pages
                // already shown.
                if (mData.size == 0) mAdapter.emptyView = RecyclerViewEmptyViewUtil.getEmptyView(this@OilCouponCenterActivity,"暂无数据")
                mAdapter.loadMoreEnd()
            }
            // pageNum is not advanced on failure, so a retry requests the same page.
            fail {
                if (mData.size == 0) mAdapter.emptyView = RecyclerViewEmptyViewUtil.getEmptyView(this@OilCouponCenterActivity,"暂无数据")
                mAdapter.loadMoreFail()

                swipe_refresh.isRefreshing = false
            }

        })
    }

}
