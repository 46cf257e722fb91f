/*
 * Shows a list of VIP cards and works in one of two modes, chosen by a flag in the host activity's
 * intent. initData builds the adapter and reads the intent. In that step, passed-in cards are
 * marked checked against a coupon id and appended to mData. From order confirmation, a tapped card
 * is returned to the caller as the activity result. Otherwise the list is fetched from the
 * network, and a tap opens the card's detail page in a web view.
 */
package com.vallemex.oilproject.ui.vip

import android.app.Activity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.VipCard
import com.vallemex.oilproject.network.WebUrlConstant
import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.ui.BaseFragment
import com.vallemex.oilproject.ui.WebViewActivity
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import com.vallemex.oilproject.util.decoration.SpaceItemDecoration
import kotlinx.android.synthetic.main.fragment_vip.*

class VipFragment :BaseFragment(){
    var mData : MutableList<VipCard> = ArrayList()
    // Set from the intent in getIntentData; when true, a tap hands the card back to the caller
    // instead of opening its detail page.
    var isFormOrderConfirm = false

    lateinit var adapter: VipAdapter

    override fun getLayoutId():Int = R.layout.fragment_vip

    override fun initData() {
        adapter = VipAdapter(mData)
        adapter.setOnItemClickListener { adapter, view, position ->
            if(isFormOrderConfirm){
                // The tapped card goes back as discount_bean with type 1, on the same intent that
                // started the activity, which is then passed as the result data.
                activity?.intent!!.putExtra("discount_bean", mData[position])
                activity?.intent!!.putExtra("type", 1)
                activity?.setResult(Activity.RESULT_OK,activity?.intent!!)
                activity?.finish()
            }else{
                WebViewActivity.intentToThis(activity!!,true, WebUrlConstant.VIP_CARD_DETAIL +mData[position].coupon_to_user_id)
            }
        }
        rv_vip.layoutManager = LinearLayoutManager(activity)
        rv_vip.itemAnimator = DefaultItemAnimator()
        rv_vip.addItemDecoration(SpaceItemDecoration(activity,20))
        rv_vip.adapter = adapter

        adapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(activity!!,"暂无VIP卡",R.mipmap.no_data_vip))

        // Must run before the check below, because it sets isFormOrderConfirm; in return mode only
        // the cards passed in the intent are shown and no request is made.
        getIntentData()
        if(!isFormOrderConfirm){
            getData()
            adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
                override fun onLoadMoreRequested() {
                  getData()
                }
            },rv_vip)
        }

    }

    private fun getData(){
        val api = MineModelApi()
        api.honorCardList(bindToLifecycle(), listener = {
                        success {
                            // Each load replaces mData with the whole returned list and ends
                            // load-more, since no page argument is sent with the request.
                            mData = it as MutableList<VipCard>
                            adapter.setNewData(it)
                           adapter.loadMoreEnd()
                        }
            })
    }

    /**
     * 获取点击过来的数据
     */
    private fun getIntentData(){
        activity?.intent ?: throw NullPointerException()

        activity?.intent ?: let {
            ToastUtils.showLong("没有传过来数据")
            return
        }

        val id = activity?.intent!!.getIntExtra("couponId",-1)
        val arrayList  =  activity?.intent!!.getParcelableArrayListExtra<VipCard>("vip")
                // Example: with couponId 7, only cards whose coupon_to_user_id is 7 get is_checked
                // true; a missing couponId gives -1, so every card is unchecked unless one has id
                // -1.
                for(i in arrayList){
                    if(i.coupon_to_user_id==id){
                        i.is_checked = true
                    }else{
                        i.is_checked = false
                    }
                }
                mData.addAll(arrayList)

        isFormOrderConfirm = activity?.intent!!.getBooleanExtra("is_form_order_confirm",false)
    }

}
