/*
 * Sends user settings, push settings, id number and registration id, and derives a device
 * identifier. Each request builds a String map and passes it to ApiUtil.addCommonParams;
 * get_mysettings uses ApiUtil.getDefaultParams instead. It then creates UserInfoService from the
 * shared Retrofit instance and composes the matching transformer to unwrap the response and switch
 * threads. Last, it subscribes a NetworkObserver built from msg and listener. getDeviceId falls
 * back on getUUID, and both save their results through SPUtils.
 */
package com.vallemex.oilproject.network.api

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils.isTrimEmpty
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.SettingsBean
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.NetworkListener
import com.vallemex.oilproject.network.NetworkObserver
import com.vallemex.oilproject.network.service.UserInfoService
import com.vallemex.oilproject.util.ApiUtil
import com.vallemex.oilproject.util.ApiUtil.getMD5
import com.trello.rxlifecycle2.LifecycleTransformer
import java.util.UUID

class UserInfoApi {
    /**
     * The three defaults are sent exactly as passed, with no checks. The lifecycle transformer is
     * composed after the response transformer, so it acts on the unwrapped string stream.
     */
    fun mysettings_save(
        default_map: String,
        default_oil: String,
        default_site_sort: String,
        lifecycle: LifecycleTransformer<String>,
        listener: NetworkListener<String>.() -> Unit,
        msg: String = "发送中"
    ) {
        val params = HashMap<String, String>().apply {
            put("default_map", default_map)
            put("default_site_sort", default_site_sort)
            put("default_oil", default_oil)
        }
        // Call this only after the map is filled, because this same map object is then handed to
        // the service method.
        ApiUtil.addCommonParams(params)
        ApiService.getInstance().retrofit.create(UserInfoService::class.java)
            .mysettings_save(params)
            .compose(MysettingsSaveTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * This method takes no lifecycle transformer, so nothing composed here disposes the
     * subscription early. It also always sends platform as android.
     */
    fun set_registration_id(
        set_registration_id: String,
        listener: NetworkListener<String>.() -> Unit,
        msg: String = ""
    ) {
        val params = HashMap<String, String>().apply {
            put("platform", "android")
            put("set_registration_id", set_registration_id)
        }
        ApiUtil.addCommonParams(params)
        ApiService.getInstance().retrofit.create(UserInfoService::class.java)
            .set_registration_id(params)
            .compose(SetRegistrationIdTransformer)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * Here msg comes before listener, so a caller can give listener as a trailing lambda and still
     * keep the default msg.
     */
    fun mysettings_msgpush_save(
        accept_msg_push: String,
        accept_msg_push_activity: String,
        accept_msg_push_info: String,
        accept_msg_push_coupontime: String,
        lifecycle: LifecycleTransformer<String>,
        msg: String = "发送中",
        listener: NetworkListener<String>.() -> Unit
    ) {
        val params = HashMap<String, String>().apply {
            put("accept_msg_push", accept_msg_push)
            put("accept_msg_push_activity", accept_msg_push_activity)
            put("accept_msg_push_info", accept_msg_push_info)
            put("accept_msg_push_coupontime", accept_msg_push_coupontime)
        }
        ApiUtil.addCommonParams(params)
        ApiService.getInstance().retrofit.create(UserInfoService::class.java)
            .mysettings_msgpush_save(params)
            .compose(MsgpushSaveTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * Sends name and id_number together with the common parameters, and the reply is unwrapped by
     * SetIdNumberTransformer.
     */
    fun setIdNumber(
        name: String,
        id_number: String,
        lifecycle: LifecycleTransformer<String>,
        listener: NetworkListener<String>.() -> Unit,
        msg: String = "发送中"
    ) {
        val params = HashMap<String, String>().apply {
            put("name", name)
            put("id_number", id_number)
        }
        ApiUtil.addCommonParams(params)
        ApiService.getInstance().retrofit.create(UserInfoService::class.java)
            .set_id_number(params)
            .compose(SetIdNumberTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }


    /**
     * 获取设备唯一标识：
     * 拼接 Wifi Mac、IMEI、SIM 序列号后取 MD5，取不到时使用本地保存的 UUID
     */
    @SuppressLint("MissingPermission")
    fun getDeviceId(): String {
        // On every path the buffer gets exactly one MD5 string: one from the hardware ids on
        // success, or one from the UUID in the catch block.
        val buffer = StringBuilder()
        var deviceId = ""
        try {

            //wifi mac地址
            val wifiMng = OMApp.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // If anything in this block throws, such as a SecurityException from reading IMEI or
            // the SIM serial without permission, the catch block makes the result the MD5 of the
            // stored UUID.
            val info = wifiMng.connectionInfo
            val wifiMac = info.macAddress
            if (!isTrimEmpty(wifiMac)) {
                deviceId += "$wifiMac"
            }
            //IMEI（imei）
            val tm = OMApp.getInstance().applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val imei = tm.deviceId
            if (!isTrimEmpty(imei)) {
                deviceId += "$imei"
            }
            //SIM 卡序列号
            val sn = tm.simSerialNumber
            if (!isTrimEmpty(sn)) {
                deviceId += "$sn"
            }

            // getUUID runs even when its value is not used, so the first call to getDeviceId
            // always saves FIRST_UUID.
            val uuid = getUUID()
            // When the joined ids contain this zero pattern, the UUID is appended, so devices that
            // report the same placeholder still get different hashes.
            if (deviceId.contains("00:00:00:00:00")) {
                deviceId += uuid
            }

            // Example: with no MAC, IMEI or SIM serial, deviceId is empty, so it becomes the UUID,
            // then the package suffix is added and the whole string is hashed.
            deviceId = if (isTrimEmpty(deviceId)) {
                deviceId + uuid
            } else
                deviceId
            deviceId += "com.vallemex.oilproject"
            buffer.append(getMD5(deviceId))
        } catch (e: Exception) {
            e.printStackTrace()
            val uuid = getUUID()
            buffer.append(getMD5(uuid))
        }
        // Each call overwrites the value under SPConstant.UUID. The result stays the same only
        // while the hardware ids and FIRST_UUID do not change.
        SPUtils.getInstance().put(SPConstant.UUID, buffer.toString())
        return buffer.toString()
    }

    /**
     * Returns the value saved under FIRST_UUID, and on first use, or if that value is blank,
     * creates and saves a random UUID. Later calls then return the same string until the stored
     * preferences are cleared.
     */
    fun getUUID(): String {
        var uniqueId = SPUtils.getInstance().getString(SPConstant.FIRST_UUID)
        if (isTrimEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString()
            SPUtils.getInstance().put(SPConstant.FIRST_UUID, uniqueId)
        }
        return uniqueId!!
    }

    /**
     * Sends only ApiUtil.getDefaultParams. If the reply succeeds with null data, the listener
     * receives a SettingsBean with all numeric fields at 0 and an empty string field.
     */
    fun get_mysettings(
        lifecycle: LifecycleTransformer<SettingsBean>,
        listener: NetworkListener<SettingsBean>.() -> Unit,
        msg: String = "发送中"
    ) {
        ApiService.getInstance().retrofit.create(UserInfoService::class.java)
            .get_mysettings(ApiUtil.getDefaultParams())
            .compose(GetMysettingsTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

}
