/*
 * Builds Retrofit clients that share one timeout setup, Gson JSON conversion and RxJava2 call
 * adapters, so service interfaces can return Observables. One shared ApiService on BASE_URL is
 * created by the first getInstance() call, and its yzh client is built only when first used.
 */
package com.vallemex.oilproject.network

import com.vallemex.oilproject.R
import com.vallemex.oilproject.application.OMApp
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit clients. Every host is derived from the one setting server_url: the string resource,
 * or the system property of that name where the host running the app sets one.
 */
class ApiService(baseUrl: String) {

    val retrofit: Retrofit = build(baseUrl)

    /** Retrofit on the BestPay (yzh) host. */
    val yzhRetrofit: Retrofit by lazy { build(YZH_URL) }

    companion object {
        const val DEFULT_PAGE_SIZE = "10"

        /**
         * Resolved once, on first use, which requires OMApp.onCreate to have run; a later change
         * to the property is not seen.
         */
        private val SERVER_URL: String by lazy {
            System.getProperty("server_url") ?: OMApp.getInstance().getString(R.string.server_url)
        }

        /**
         * These are get() properties that append a suffix to SERVER_URL directly, so server_url
         * must end in "/" for the paths to join.
         */
        val BASE_URL: String get() = SERVER_URL + "api/"
        val WEB_API: String get() = SERVER_URL + "webapi/"
        val WEB_URL: String get() = SERVER_URL + "web/"
        val WENXIN_URL: String get() = SERVER_URL + "wx"
        val CAR_IMAGE_SERVER: String get() = SERVER_URL + "carimg/"
        val YZH_URL: String get() = SERVER_URL + "yzh/"

        private val INSTANCE: ApiService by lazy { ApiService(BASE_URL) }

        fun getInstance(): ApiService = INSTANCE

        /**
         * Each Retrofit gets its own OkHttpClient, so the main and yzh clients keep separate
         * connection pools; connecting waits up to 15 s, reading and writing up to 20 s.
         */
        private fun build(baseUrl: String): Retrofit {
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
    }
}
