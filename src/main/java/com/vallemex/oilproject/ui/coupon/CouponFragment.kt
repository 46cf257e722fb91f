/*
 * Shows a paged list of the user's coupons of one kind (unused, used or expired, chosen by the
 * "type" argument) and handles sharing, cancelling a share and using each coupon. initData builds
 * the adapter over the shared mData list, wires the clicks and asks for the first page. getData
 * loads one page at a time into mData. refreshData restarts from page 1 after any share change,
 * failed check or OK activity result. Each child click first passes authcoupon before it acts, and
 * a failed check reloads the list instead.
 */
package com.vallemex.oilproject.ui.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.vallemex.oilproject.R
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.CouponBean
import com.vallemex.oilproject.network.NetworkListener
import com.vallemex.oilproject.network.WebUrlConstant
import com.vallemex.oilproject.network.api.HomeModelApi
import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.ui.BaseFragment
import com.vallemex.oilproject.ui.WebViewActivity
import com.vallemex.oilproject.util.Location.OnLocationGetListener
import com.vallemex.oilproject.util.Location.PositionEntity
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import com.vallemex.oilproject.util.RouteUtil
import com.vallemex.oilproject.util.decoration.SpaceItemDecoration
import com.vallemex.oilproject.util.permission.LocationUtils
import com.vallemex.oilproject.util.permission.PermissionManager
import com.vallemex.oilproject.util.share.ShareUtils
import com.vallemex.oilproject.util.share.UMShareResultListener
import com.vallemex.oilproject.util.sp.SpUtilImprove
import com.trello.rxlifecycle2.LifecycleTransformer
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.fragment_coupon.*

class CouponFragment : BaseFragment(){

    // getData turns this into myCouponList's two flags: TYPE_USE gives (true, false), TYPE_EXPIRE
    // gives (false, true), and any other value gives (false, false).
    var type:Int = 0
    // Last page number requested. 0 means nothing has been requested yet.
    var page:Int = 0
    // When non-null, its refesh is called after every successful page load.
    var updateCouponCount:UpdateCouponCount? = null


    override fun getLayoutId(): Int {
       return R.layout.fragment_coupon
    }

    // The adapter is built over this same list, so loads change it in place and then notify. Click
    // handlers index into it by adapter position.
    var mData: MutableList<CouponBean> = mutableListOf()
    lateinit var adapter : CouponAdapter
    // Reads the type first, because the adapter and every later request depend on it. A missing
    // arguments bundle or key falls back to TYPE_NO_USE.
    override fun initData() {
        type = if(arguments != null) arguments!!.getInt("type",TYPE_NO_USE) else TYPE_NO_USE
        adapter = CouponAdapter(mData,type)
        // A row click opens that coupon's detail page, built by getCouponDetailUrl, in
        // WebViewActivity.
        adapter.setOnItemClickListener { adapter, view, position ->
            val couponUrl = getCouponDetailUrl(position)
            WebViewActivity.intentToThis(activity!!,true, couponUrl) }
        rv_coupon_list.layoutManager = LinearLayoutManager(activity)
        rv_coupon_list.itemAnimator = DefaultItemAnimator()
        rv_coupon_list.addItemDecoration(SpaceItemDecoration(activity, 20))
        rv_coupon_list.adapter = adapter
        // Any child click first calls authcoupon for that coupon. Only on success does handleClick
        // act. On failure the list reloads from page 1, so the row is redrawn from the server's
        // data.
        rv_coupon_list.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                var item = mData[position]
                MineModelApi().authcoupon(item.coupon_to_user_id.toString(),bindToLifecycle()){
                    success {
                        handleClick(view,item)
                    }
                    fail {
                        refreshData()
                    }
                }
            }

            // The share button depends on share_status: NO_SHARE_STATUS_TYPE starts a share and
            // SHAREING_STATUS_TYPE cancels it. Any other status does nothing. The use button goes
            // through handleUseCoupon.
            fun handleClick(view: View?,item: CouponBean) {
                when (view!!.id) {
                    R.id.tv_share_coupon -> {
                        when (item.share_status){
                            CouponAdapter.NO_SHARE_STATUS_TYPE-> {
                                // The dialog hands back the chosen platform as it. The platform
                                // share starts later, once shareMycoupon has returned a link.
                                ShareUtils.showShareDialog(activity!!){
                                    var shareMedia = it
                                    // A finished share reloads the list. A cancelled or failed
                                    // share calls cancleShare to withdraw the share request, and
                                    // reloads only if that call succeeds.
                                    val shareListener = object :UMShareResultListener(){
                                        override fun onResult(platform: SHARE_MEDIA?) {
                                            refreshData()
                                        }

                                        override fun onCancel(platform: SHARE_MEDIA?) {
                                            super.onCancel(platform)
                                            cancleShare(item, this@CouponFragment.bindToLifecycle()){
                                                success {
                                                 refreshData()
                                                }
                                            }
                                        }

                                        override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
                                            super.onError(platform, throwable)
                                            cancleShare(item, this@CouponFragment.bindToLifecycle()){
                                                success {
                                                    refreshData()
                                                }
                                            }
                                        }

                                    }

                                    // The link to share comes from this request. On failure only a
                                    // toast is shown and the list is left as it is.
                                    MineModelApi().shareMycoupon(item.coupon_to_user_id.toString(),bindToLifecycle()){

                                        success {
                                            ShareUtils.couponShare(shareMedia,activity!!,it.share_link,shareListener)
                                        }
                                        fail { "分享失败".showFailToast() }
                                    }


                                }

                            }
                            // Clicking share on a coupon that is already being shared withdraws
                            // the share. After success it shows the shared_tink text and reloads.
                            CouponAdapter.SHAREING_STATUS_TYPE-> {
                                cancleShare(item, this@CouponFragment.bindToLifecycle()){
                                    success {
                                        getString(R.string.shared_tink).showFailToast()
                                        refreshData()
                                    }
                                }

                            }
                        }

                    }
                    R.id.tv_use_coupon -> {
                      // handleUseCoupon returns true only for a coupon that is being shared. Such
                      // a coupon is not used, and the hint tells the user to cancel the share
                      // first.
                      if( handleUseCoupon(item))"再次点击「取消分享」即可恢复使用".showFailToast()
                    }
                }
            }

            // Passes the coupon's coupon_to_user_id to cancleShareMycoupon. The caller supplies
            // the lifecycle binding and the success/fail blocks.
            fun cancleShare(item: CouponBean, lifecycle: LifecycleTransformer<String>,listener: NetworkListener<String>.()->Unit) {
                MineModelApi().cancleShareMycoupon(item.coupon_to_user_id.toString(),lifecycle,listener)
            }

        })
        // This empty view is set before the first load. getData replaces it with a text-only one
        // if a load ends with the list still empty.
        adapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(activity!!,"暂无优惠券", R.mipmap.ic_no_coupon))
        getData()
        // Each load-more request just calls getData, which moves to the next page by itself.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                getData()
            }

        }, rv_coupon_list)
    }

    // Returns true only for SHAREING_STATUS_TYPE. Every other status returns false straight away,
    // while the location or station request it starts is still running.
    fun handleUseCoupon(item:CouponBean): Boolean{
        //只有未分享的优惠券才能去使用
        if(item.share_status==CouponAdapter.SHAREING_STATUS_TYPE){
            return true
        }else{
            var longitude = SpUtilImprove.getString(SPConstant.LONGITUDE)
            var latitude = SpUtilImprove.getString(SPConstant.LATITUDE)
            // With no stored longitude, this click only asks for the permission and fetches a
            // location. That location is saved under the same SPConstant keys read above. No
            // station is opened now; a later click finds the coordinates and takes the else
            // branch.
            if(longitude.isEmpty()){
                PermissionManager.getPermisson(activity!!){
                    LocationUtils.getLocation(object : OnLocationGetListener {
                        override fun onLocationGet(positionEntity: PositionEntity?) {
                            SPUtils.getInstance().put(SPConstant.LONGITUDE,positionEntity!!.longitude.toString())
                            SPUtils.getInstance().put(SPConstant.LATITUDE,positionEntity!!.latitude.toString())
                        }

                        override fun onRegecodeGet(positionEntity: PositionEntity?) {
                        }

                        override fun OnLcationFailed() {
                        }
                    })
                }

            }else{
                // Looks up the station nearest the stored coordinates for this coupon's oil
                // product type. A result with a null or empty name counts as "none found" and
                // shows a toast. Otherwise it opens that station's detail screen.
                HomeModelApi().nearestOilsite(item.oil_product_type_id.toString(),longitude,latitude,50,bindToLifecycle(), {
                    success {
                        if(it.name.isNullOrEmpty()){
                            "未能找到替你找到最近的油站".showFailToast()
                        }else{
                            RouteUtil.gotoOilStationDetailActivity(activity!!,it.id,it.longitude,it.latitude,it.name)
                        }
                    }
                })

            }
        }
        return false
    }

    // The current rows stay on screen until page 1 arrives, because getData clears mData only
    // inside its success block.
    fun refreshData(){
        page = 0
        getData()
    }


    // Fills COUPON_DETAIL with 1, coupon_to_user_id and coupon_id, in that order, taken from the
    // row at this position.
    private fun getCouponDetailUrl(position:Int):String {
        val couponBean = mData[position]
        return String.format(WebUrlConstant.COUPON_DETAIL,1,couponBean.coupon_to_user_id,couponBean.coupon_id)
    }

    private fun getData() {
        // Page is advanced before the request, so the first call asks for page 1. refreshData
        // resets it to 0 for the same reason, and the success branch relies on page 1 to mean
        // "replace the list". A failed request gives its page back, so a retry asks for it again.
        page ++
        val requestPage = page
        MineModelApi().myCouponList(type == TYPE_USE,type == TYPE_EXPIRE,page.toString(),bindToLifecycle()){

            success {
                // Only a first-page result replaces mData. Later pages are appended; the page is
                // the one this request asked for, not the field, which a later call may have moved.
                if (requestPage == 1) {
                    mData.clear()
                }
                mData.addAll(it)
                adapter.notifyDataSetChanged()
                updateCouponCount?.refesh()
            }
            // hasMore only ends the loading state. noMore also stops further load-more calls, and
            // swaps in a text-only empty view when nothing was loaded.
            hasMore { adapter.loadMoreComplete() }
            noMore {
                if (mData.size == 0) {
                    adapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(activity!!,"暂无数据"))
                }
                adapter.loadMoreEnd() }
            fail {
                page--
                if (mData.size == 0) {
                    adapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(activity!!,"暂无数据"))
                }
                // Puts the adapter into its load-failed state, so a later load-more asks again for
                // the page that was just given back.
                adapter.loadMoreFail()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for REQUEST_GET_COUPON reloads from page 1 only when it was RESULT_OK.
        if (requestCode == CouponListActivity.REQUEST_GET_COUPON && resultCode == Activity.RESULT_OK) {
            refreshData()
        }
    }

    // newInstance stores cardType under the "type" key that initData reads. The three constants
    // are the values initData and getData compare against.
    companion object {
        const val TYPE_NO_USE = 0
        const val TYPE_USE = 1
        const val TYPE_EXPIRE = 2

        fun newInstance(cardType: Int):CouponFragment {
            val fragment = CouponFragment()
            val bundle = Bundle()
            bundle.putInt("type", cardType)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Implemented by whatever is assigned to updateCouponCount. refesh is called after each
    // successful page load.
    interface UpdateCouponCount{
        fun refesh()
    }
}

//在底部弹出自定义提示
private fun CharSequence?.showFailToast() {
    // Null or empty text shows nothing. Otherwise the text is shown in the view_toast layout's
    // tv_msg, as a long toast placed at the bottom with a y offset of 80.
    if (!this.isNullOrEmpty()) {
        ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
        ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = this
    }
}
