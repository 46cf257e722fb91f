/*
 * Shared load-more listener for a BaseQuickAdapter list; each request only writes two log lines
 * tagged test.
 */
package com.vallemex.oilproject.ui

import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter

object LoadMoreRequestListener : BaseQuickAdapter.RequestLoadMoreListener {

    override fun onLoadMoreRequested() {
        Log.e("test", "setOnLoadMoreListener")
        Log.e("test", "加载更多")
    }
}
