package com.vallemex.oilproject.network

import com.vallemex.oilproject.entity.DataBean
import com.vallemex.oilproject.entity.DataNewBean

/**
 * Adapts a paged-list listener to the listener NetworkObserver drives: the page's rows go to
 * success, then hasMore or noMore follows (a page shorter than ApiService.DEFULT_PAGE_SIZE is the
 * last one); fail and complete are passed through.
 */
object LisenterHelper {

    fun <T> transformList(listener: NetworkListListener<List<T>>.() -> Unit): (NetworkListener<List<DataBean<T>>>) -> Unit {
        val listListener = NetworkListListener<List<T>>()
        listListener.listener()
        return {
            it.success { data ->
                val page = data.firstOrNull()
                val rows = page?.rows ?: emptyList()
                listListener.onTotal(page?.total ?: 0)
                listListener.onSuccess(rows)
                if (rows.size < ApiService.DEFULT_PAGE_SIZE.toInt()) listListener.onNoMore() else listListener.onHasMore()
            }
            it.fail { msg -> listListener.onFail(msg) }
            it.complete { listListener.onComplete() }
        }
    }

    fun <T> transformNewList(listener: NetworkListListener<List<T>>.() -> Unit): (NetworkListener<DataNewBean<T>>) -> Unit {
        val listListener = NetworkListListener<List<T>>()
        listListener.listener()
        return {
            it.success { data ->
                val rows = data.list ?: emptyList()
                listListener.onTotal(data.total_count)
                listListener.onOtherError(data.withdrawalsmessage ?: "")
                listListener.onSuccess(rows)
                if (rows.size < ApiService.DEFULT_PAGE_SIZE.toInt()) listListener.onNoMore() else listListener.onHasMore()
            }
            it.fail { msg -> listListener.onFail(msg) }
            it.complete { listListener.onComplete() }
        }
    }
}
