/*
 * Shows a paged list of welfare-centre items fetched through HomeModelApi, with pull-to-refresh
 * and load-more. initView ties the RecyclerView and adapter to the shared mData list, registers
 * the click, refresh and load-more listeners, then asks for the first page. Each getData call
 * raises pageNum before requesting. Its callbacks fill or clear mData, switch the adapter's
 * load-more footer and empty view, and finish by stopping the refresh spinner and redrawing.
 */
package com.vallemex.oilproject.ui.home

import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.Constant
import com.vallemex.oilproject.constant.OrderByModeEnum
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.WelfareCentreBean
import com.vallemex.oilproject.network.WebUrlConstant
import com.vallemex.oilproject.network.api.HomeModelApi
import com.vallemex.oilproject.ui.WebViewActivity
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import kotlinx.android.synthetic.main.activity_welfare_centre.*

class WelfareCentreActivity : BaseFragmentActivity() {
    private val mHandler:Handler= Handler()
    private val mHomeModelApi:HomeModelApi=HomeModelApi()
    // Holds the last page requested; starting at 0 makes the first getData ask for page 1.
    var  pageNum:Int=0
    // The adapter renders this same list, so clearing or appending here changes the rows once
    // notifyDataSetChanged runs.
    val mData=mutableListOf<WelfareCentreBean>()
    private var mApi:HomeModelApi?=null
    private var orderByModeEnum:String=OrderByModeEnum.DISTANCE.mode
    private var oilNum:String=""
    private lateinit var mAdapter:WelfareCentreAdapter

    override fun initView() {
        mAdapter=WelfareCentreAdapter(mData)
        recycler_view.setHasFixedSize(true)
        recycler_view.layoutManager= LinearLayoutManager(this)
        recycler_view.adapter=mAdapter
        mApi=HomeModelApi()
        oilNum=SPUtils.getInstance().getString(SPConstant.LAST_OIL_ID,Constant.OIL_TYPE_92)
        // The item's id is appended to the WELLNESS_CENTERS base URL; position indexes mData
        // directly.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            WebViewActivity.intentToThis(this,true,WebUrlConstant.WELLNESS_CENTERS+mData[position].id)
        }
        swipe_rl.setOnRefreshListener {
            // Reset to 0 because getData increments first, so refresh asks for page 1, whose
            // success clears the old rows.
            pageNum=0
            getData()
        }
        mAdapter.setOnLoadMoreListener({
            getData()
        },recycler_view)
        getData()
    }
    private fun getData(){
        // For example, after pages 1 and 2 have loaded, pageNum is 2 and load-more requests page
        // 3.
        pageNum++
        mHomeModelApi.activitiespage(SPUtils.getInstance().getString(SPConstant.NOWCITY,"成都市"),"",pageNum.toString(),bindToLifecycle(),{
            success {//请求成功
                // Only page 1 replaces the list; later pages append.
                if (pageNum==1){
                    mData.clear()
                }
                mData.addAll(it)
                mAdapter.loadMoreComplete()
            }
            hasMore{// 还有更多
                mAdapter.setEnableLoadMore(true)
            }
            noMore {// 没有更多数据
                // The empty view appears only when nothing has loaded; otherwise just the end
                // footer shows.
                if (mData.size==0){
                    mAdapter.emptyView= RecyclerViewEmptyViewUtil.getEmptyView(this@WelfareCentreActivity,"")
                }
                mAdapter.loadMoreEnd()
            }
            fail {//请求失败
                // A failed later page keeps the loaded items and lets load-more retry the same page.
                if (mData.size==0){
                    mAdapter.emptyView= RecyclerViewEmptyViewUtil.getNetworkErrorView(this@WelfareCentreActivity)
                }
                pageNum--
                mAdapter.loadMoreFail()
            }
            complete {//请求完成
                swipe_rl.isRefreshing=false
                // Success only changes mData without notifying, so the redraw happens here.
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_welfare_centre
    }

}
