/*
 * Callbacks for one request's result, its failure message and its end.
 */
package com.vallemex.oilproject.network

interface INetWorkListener<T> {
    fun onSuccess(data: T)
    fun onFail(msg: String)
    fun onComplete()
}
