/*
 * Shows a paged withdrawal history list: each request fetches one page through mApi into mData,
 * and the adapter displays mData. pagenum holds the last page requested. Pull-to-refresh and
 * onResume reset it to 0, so the next request asks for page 1 and the success handler drops the
 * old rows. Load-more asks for the next page. The callbacks decide whether more pages can load,
 * show a warning banner for otherError messages, and pick an empty view or a network error view
 * when no rows are loaded.
 */
package com.vallemex.oilproject.ui.welfare

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.CashWithdrawalBean
import com.vallemex.oilproject.network.api.WelfareModelApi
import com.vallemex.oilproject.ui.BaseFragment
import com.vallemex.oilproject.ui.adapter.WithdrawRecodeAdapter
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import kotlinx.android.synthetic.main.fragment_withdraw_record.*

class WithdrawRecordFragment : BaseFragment() {

    // Last page requested; getData increments it before asking, so 0 means page 1 comes next.
    private var pagenum = 0
    private val mApi by lazy { WelfareModelApi() }
    // The adapter renders this same list, so changes made here appear after notifyDataSetChanged.
    private val mData = mutableListOf<CashWithdrawalBean>()
    private val mAdapter by lazy { WithdrawRecodeAdapter(mData) }
    override fun getLayoutId(): Int {
        return R.layout.fragment_withdraw_record
    }

    override fun initData() {
        rv_fuli.layoutManager = LinearLayoutManager(activity)
        rv_fuli.adapter = mAdapter

        swipe_refresh.setOnRefreshListener {
            pagenum = 0
            getData()
        }
        mAdapter.setOnLoadMoreListener({
            getData()
        }, rv_fuli)
        iv_warning_close.setOnClickListener {
            gp_warning.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Resetting here reloads page 1 each time the fragment becomes visible again.
        pagenum = 0
        getData()
    }

    private fun getData() {
        // For example, after a refresh pagenum goes from 0 to 1, so page "1" is requested and the
        // list is cleared on success.
        pagenum++
        mApi.withdrawalshistory(pagenum.toString(), bindToLifecycle(), {
            success {
                // Only a first-page answer replaces the rows; later pages are appended.
                if (pagenum == 1) {
                    mData.clear()
                }
                mData.addAll(it)
                mAdapter.loadMoreComplete()
            }
            hasMore {
                mAdapter.setEnableLoadMore(true)
            }
            noMore {
                // The empty view is set only when no rows exist at all; otherwise paging simply
                // ends.
                if (mData.size == 0) {
                    mAdapter.setEmptyView(
                        RecyclerViewEmptyViewUtil.getEmptyView(
                            activity!!,
                            ""
                        )
                    )
                }
                mAdapter.loadMoreEnd()
            }
            otherError {
                if (it.isNotEmpty()) {
                    gp_warning.visibility = View.VISIBLE
                    tv_warning.text = it
                }

            }
            fail {
                // The failed page is asked for again on retry; complete does not run after a
                // failure, so the spinner is stopped here.
                pagenum--
                swipe_refresh.isRefreshing = false
                if (mData.size == 0) {
                    // A message with this phrase means there are no rows rather than a network
                    // problem, so the plain empty view is shown.
                    if (it.isNotEmpty() && it.contains("暂无更多数据了哟")) {
                        mAdapter.setEmptyView(
                            RecyclerViewEmptyViewUtil.getEmptyView(
                                activity!!,
                                ""
                            )
                        )
                    } else {
                        mAdapter.setEmptyView(RecyclerViewEmptyViewUtil.getNetworkErrorView(activity!!))
                    }
                }
                // A message with the shorter phrase ends paging instead of offering a load-more
                // retry.
                if (it.isNotEmpty() && it.contains("暂无")) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreFail()
                }
            }
            complete {
                // This runs after every successful answer (fail stops the spinner itself).
                swipe_refresh.isRefreshing = false
                mAdapter.notifyDataSetChanged()
            }

        })

    }
}
