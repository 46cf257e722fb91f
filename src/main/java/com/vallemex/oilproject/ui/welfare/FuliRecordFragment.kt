/*
 * Shows the user's welfare history in a list that reloads on every resume and on pull-to-refresh.
 * Both triggers call getData, which fetches the history and copies it into mData, the list the
 * lazily built adapter holds. It then stops the refresh spinner.
 */
package com.vallemex.oilproject.ui.welfare

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.WelfareBean
import com.vallemex.oilproject.network.api.WelfareModelApi
import com.vallemex.oilproject.ui.BaseFragment
import com.vallemex.oilproject.ui.adapter.FuliRecodeAdapter
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import kotlinx.android.synthetic.main.fragment_fuli_record.*

class FuliRecordFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_fuli_record

    private val mApi : WelfareModelApi by lazy {
        WelfareModelApi()
    }

    // Held by the adapter built below, so getData changes this list in place and notifies the
    // adapter rather than reassigning it.
    val mData = mutableListOf<WelfareBean>()

    private val mAdapter : FuliRecodeAdapter by lazy {
        FuliRecodeAdapter(mData)
    }

    override fun initData() {
        rv_fuli.layoutManager = LinearLayoutManager(activity)
        rv_fuli.adapter = mAdapter

        swipe_refresh.setOnRefreshListener (object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                getData()
            }
        })
    }

    // Reloading here refreshes the history each time the fragment comes back to the foreground,
    // not only on first display.
    override fun onResume() {
        super.onResume()
        getData()
    }

    private fun getData (){
        mApi.fortunehistory(bindToLifecycle(), listener = {

            success {list->
                if (list.size == 0){
                    mAdapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(activity!!,""))
                }else{
                    // Clearing before adding makes a reload replace the shown entries rather than
                    // append duplicates of them.
                    mData.clear()
                    mData.addAll(list)
                    mAdapter.notifyDataSetChanged()
                }
                swipe_refresh.isRefreshing = false

            }
            // A failed request stops the refresh spinner as well.
            fail { swipe_refresh.isRefreshing = false }

        })

    }
}
