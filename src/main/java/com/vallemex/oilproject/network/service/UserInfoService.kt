/*
 * Declares Retrofit endpoints under my/ that fetch and save user settings, save push-message
 * settings, and store an ID number and a registration id, each posting its map as form fields.
 */
package com.vallemex.oilproject.network.service

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.SettingsBean

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserInfoService {
    /**
     * Only this call decodes into SettingsBean; the four save calls below return BaseBean<String>.
     */
    @FormUrlEncoded
    @POST("my/mysettings")
    fun get_mysettings(@FieldMap map: Map<String, String>): Observable<BaseBean<SettingsBean>>

    @FormUrlEncoded
    @POST("my/mysettings_save")
    fun mysettings_save(@FieldMap map: Map<String, String>): Observable<BaseBean<String>>

    @FormUrlEncoded
    @POST("my/mysettings_msgpush_save")
    fun mysettings_msgpush_save(@FieldMap map: Map<String, String>): Observable<BaseBean<String>>

    @FormUrlEncoded
    @POST("my/set_id_number")
    fun set_id_number(@FieldMap map: Map<String, String>): Observable<BaseBean<String>>

    @FormUrlEncoded
    @POST("my/set_registration_id")
    fun set_registration_id(@FieldMap map: Map<String, String>): Observable<BaseBean<String>>
}
