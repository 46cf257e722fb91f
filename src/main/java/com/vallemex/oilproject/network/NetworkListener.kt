/*
 * Holds three optional lambdas that callers set through success, fail and complete. The
 * INetWorkListener overrides fire them, and an unset slot makes its override a no-op. Each slot
 * keeps only the last lambda registered. NetworkObserver creates one per request and drives it.
 */
package com.vallemex.oilproject.network

/**
 * 通用请求结果监听
 */
open class NetworkListener<T> : INetWorkListener<T> {

    private var _onSuccess: ((data: T) -> Unit)? = null
    private var _onFail: ((msg: String) -> Unit)? = null
    private var _onComplete: (() -> Unit)? = null

    constructor() {}

    fun success(listener: ((data: T) -> Unit)) {
        this._onSuccess = listener
    }

    fun fail(listener: ((msg: String) -> Unit)) {
        this._onFail = listener
    }

    fun complete(listener: (() -> Unit)) {
        this._onComplete = listener
    }

    override fun onSuccess(data: T) {
        _onSuccess?.invoke(data)
    }

    override fun onFail(msg: String) {
        _onFail?.invoke(msg)
    }

    override fun onComplete() {
        _onComplete?.invoke()
    }

}
