/*
 * Turns a BaseBean<String> reply into its string data. Code -2 raises LoginExpiredException, and
 * any other non-zero code raises ApiException, so a map stage emits only successful payloads.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

object LoginOldResultMapper : Function<BaseBean<String>, String> {

    override fun apply(it: BaseBean<String>): String? {
        // -2: login expired, 0: success
        if (it.code == -2) throw LoginExpiredException()
        // For example, code 3 with msg null throws ApiException("").
        if (it.code != 0) throw ApiException(it.msg ?: "")
        // Whitespace-only server times are skipped, and the time is copied only onto an OrderBean
        // payload.
        if (!StringUtils.isTrimEmpty(it.serverdatetime)) {
            val obj: Any? = it.data
            if (obj is OrderBean) {
                obj.serverdatetime = it.serverdatetime
            }
        }
        // Missing String payloads become an empty string
        if (it.data == null && String::class.java.simpleName == "String") {
            it.data = ""
        }
        // On success this is the server string or "".
        return it.data
    }

}
