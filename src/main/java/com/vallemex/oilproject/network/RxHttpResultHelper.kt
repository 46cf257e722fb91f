/*
 * Unwraps RxJava Observable streams of server response wrappers into their payloads. Work runs on
 * the io scheduler and results arrive on the Android main thread. In the wrapper transformers,
 * code -2 raises LoginExpiredException, any other non-zero code raises ApiException with the
 * message (empty if null), and code 0 emits the data. When that data is null, an empty value is
 * emitted in its place. isLoginExpired applies the same -2 check to raw JSON text, and
 * handleThread only switches threads.
 */
package com.vallemex.oilproject.network

import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.BaseListBean
import com.vallemex.oilproject.entity.BaseListWithPageBean
import com.vallemex.oilproject.entity.BaseListWithPageNewBean
import com.vallemex.oilproject.entity.DataBean
import com.vallemex.oilproject.entity.DataNewBean
import com.vallemex.oilproject.entity.OrderBean
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

object RxHttpResultHelper {

    /**
     * Inline and reified so that T::class.java is available at runtime to build an empty fallback
     * payload; callers apply it with compose on an Observable of BaseBean.
     */
    inline fun <reified T : Any> handleResult(): ObservableTransformer<BaseBean<T>, T> {
        return ObservableTransformer { upstream ->
            upstream.map<T> { basicDataBean ->
                if (basicDataBean.code == -2) {
                    throw LoginExpiredException()
                }
                if (basicDataBean.code != 0) {
                    throw ApiException(basicDataBean.msg ?: "")
                }
                // Copies a non-blank server time from the wrapper onto an OrderBean payload, so
                // order screens get the server's clock.
                if (!StringUtils.isTrimEmpty(basicDataBean.serverdatetime) && basicDataBean.data is OrderBean) {
                    (basicDataBean.data as OrderBean).serverdatetime = basicDataBean.serverdatetime
                }
                // A missing String payload is replaced by an empty string, any other by an empty
                // list or object of T, since RxJava 2 map rejects null
                if (basicDataBean.data == null && T::class.java.simpleName == "String") {
                    @Suppress("UNCHECKED_CAST")
                    basicDataBean.data = "" as T
                } else if (basicDataBean.data == null) {
                    // If T is a List type, Gson parses "[]" into an empty list, and otherwise "{}"
                    // into a T with only default fields; the result is written back into the
                    // wrapper before it is returned.
                    basicDataBean.data = Gson().fromJson(if (List::class.java.isAssignableFrom(T::class.java)) "[]" else "{}", T::class.java)
                }
                basicDataBean.data
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    // Treats the value as a JSON response and reports whether its code marks an expired login
    fun isLoginExpired(any: Any?): Boolean {
        // Null and the string "-99" return false without any JSON parsing.
        if (any == null || any == "-99") {
            return false
        }
        try {
            // For text such as {"code":-2} this returns true; non-JSON text or a missing code
            // throws JSONException, which is logged and yields false.
            val jb = JSONObject(any.toString())
            if (jb.getInt("code") == -2) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Passes each value through unchanged unless its text parses as a JSON response with code -2.
     */
    private fun <T> handlePushResult(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.map<T> { any ->
                if (isLoginExpired(any)) {
                    throw LoginExpiredException()
                }
                any
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun <T> handleListResult(): ObservableTransformer<BaseListBean<T>, List<T>> {
        return ObservableTransformer { upstream ->
            upstream.map<List<T>> { baseListBean ->
                if (baseListBean.code == -2) {
                    throw LoginExpiredException()
                }
                if (baseListBean.code != 0) {
                    throw ApiException(baseListBean.msg ?: "")
                }
                // A null list becomes an empty list, because RxJava 2 map cannot emit null.
                baseListBean.data ?: emptyList()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun <T> handleListWithPageResult(): ObservableTransformer<BaseListWithPageBean<T>, List<DataBean<T>>> {
        return ObservableTransformer { upstream ->
            upstream.map<List<DataBean<T>>> { basePageListBean ->
                if (basePageListBean.code == -2) {
                    throw LoginExpiredException()
                }
                if (basePageListBean.code != 0) {
                    throw ApiException(basePageListBean.msg ?: "")
                }
                // A null paged list likewise becomes an empty list of DataBean.
                basePageListBean.data ?: emptyList()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun <T> handleListWithPageNewResult(): ObservableTransformer<BaseListWithPageNewBean<T>, DataNewBean<T>> {
        return ObservableTransformer { upstream ->
            upstream.map<DataNewBean<T>> { basePageListNewBean ->
                if (basePageListNewBean.code == -2) {
                    throw LoginExpiredException()
                }
                if (basePageListNewBean.code != 0) {
                    throw ApiException(basePageListNewBean.msg ?: "")
                }
                // A null payload becomes a new DataNewBean carrying its default fields.
                basePageListNewBean.data ?: DataNewBean()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Does no mapping or code checks, so it suits calls whose results are not wrapped in a
     * response bean.
     */
    fun <T> handleThread(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
