/*
 * Unwraps a BaseBean response into its data payload inside an RxJava map step. Code -2 becomes
 * LoginExpiredException, and any other non-zero code becomes ApiException carrying the server
 * message, or "" when msg is null. On success, a non-blank serverdatetime is copied onto an
 * OrderBean payload before the payload is returned.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

class UserModelApiUpdatePasswordResultMapper<T> : Function<BaseBean<T>, T?> {
    override fun apply(it: BaseBean<T>): T? {
        // -2: login expired, any other non-zero code: server error
        if (it.code == -2) {
            throw LoginExpiredException()
        } else if (it.code != 0) {
            throw ApiException(it.msg ?: "")
        }
        // isTrimEmpty treats null and whitespace-only values as empty, so only a real timestamp is
        // copied.
        if (!StringUtils.isTrimEmpty(it.serverdatetime)) {
            if (it.data is OrderBean) {
                (it.data as OrderBean).serverdatetime = it.serverdatetime
            }
        }
        // With T as String, as in the matching transformer, a missing payload is returned as ""
        // rather than as null.
        if (it.data == null && String::class.java.simpleName == "String") {
            it.data = "" as T
        }
        return it.data
    }

}
