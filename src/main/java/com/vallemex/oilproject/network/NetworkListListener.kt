/*
 * Adds four paging callbacks to NetworkListener: more data, no more data, a total count and
 * another error. Each registration method stores one lambda and replaces any earlier one. The
 * matching on* method invokes it and does nothing when none is set.
 */
package com.vallemex.oilproject.network

class NetworkListListener<T> : NetworkListener<T>() {

    private var _onHasMore: (() -> Unit)? = null
    private var _onNoMore: (() -> Unit)? = null
    private var _onTotal: ((p: Int) -> Unit)? = null
    private var _onOtherError: ((msg: String) -> Unit)? = null

    fun hasMore(listener: (() -> Unit)) {
        this._onHasMore = listener
    }

    fun noMore(listener: (() -> Unit)) {
        this._onNoMore = listener
    }

    fun total(listener: ((p: Int) -> Unit)) {
        this._onTotal = listener
    }

    fun otherError(listener: ((msg: String) -> Unit)) {
        this._onOtherError = listener
    }

    fun onHasMore() {
        _onHasMore?.invoke()
    }

    fun onNoMore() {
        _onNoMore?.invoke()
    }

    fun onTotal(total: Int) {
        _onTotal?.invoke(total)
    }

    fun onOtherError(msg: String) {
        _onOtherError?.invoke(msg)
    }

}
