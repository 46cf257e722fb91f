/*
 * Gates app startup on network, runtime permissions and location services, each refusal skipping
 * ahead to the caller's initActivity callback. getPermisson checks connectivity, checkAllPermisson
 * then requests defaultPermissions, and checkGpsPermisson finally checks location providers.
 * Confirming a dialog opens a system settings screen via startActivityForResult with code 2001
 * (location) or 2005 (Wi-Fi), and nothing here calls initActivity afterwards, so resuming is left
 * to the activity's result handling.
 */
package com.vallemex.oilproject.util.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

import com.blankj.utilcode.util.NetworkUtils
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.view.ConfirmDeductDialog

object PermissionManager {
    /**
     * Checked together: checkAllPermisson skips the request only when every one of these is
     * already held.
     */
    var defaultPermissions: Array<String> = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    fun isGPSEnable():Boolean{
        val  locationManager = OMApp.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 判断GPS或网络定位是否开启
        val GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // True when either the GPS or the network provider is on, so network-only location counts
        // as enabled.
        return GpsStatus||locationManager
            .isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Confirm opens location settings with request code 2001 without calling initActivity; cancel
     * continues startup without GPS.
     */
    fun openGpsSetting(activity: Activity,initActivity : () -> Unit){
        val dialog= ConfirmDeductDialog(activity,object :ConfirmDeductDialog.DeductCallback{
            override fun onDeductConfirm() {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                activity.startActivityForResult(intent, 2001)
            }
            override fun onDeductCancel() {
                initActivity()
            }
        },"提示","为了更好的为您服务，请您打开您的GPS!")
        dialog.show()
    }
    //获取wifi等网络和GPS权限
    fun getPermisson(activity: Activity,initActivity : () -> Unit){
        // Any mobile data or Wi-Fi connection passes; otherwise the user is asked to open network
        // settings, and cancelling still goes on to the permission check.
        if(NetworkUtils.is4G() || NetworkUtils.isMobileData() || NetworkUtils.isWifiConnected()){
            checkAllPermisson(activity,defaultPermissions,{
                initActivity()
            })
        }else{
            val dialog= ConfirmDeductDialog(activity,object :ConfirmDeductDialog.DeductCallback{
                override fun onDeductConfirm() {
                    // Both calls run in turn: openWirelessSettings, then the Wi-Fi settings screen
                    // with request code 2005.
                    NetworkUtils.openWirelessSettings()
                    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    activity.startActivityForResult(intent, 2005)
                }
                override fun onDeductCancel() {
                    checkAllPermisson(activity,defaultPermissions,{
                        initActivity()
                    })
                }
            },"提示","为了更好的为您服务，请开启网络!")
            dialog.show()
        }
    }

    fun checkAllPermisson(activity: Activity,permissions:Array<String>,initActivity : () -> Unit){
        // A denied request still calls initActivity and skips the GPS check; a granted one leads
        // to the GPS check.
        if(PermissionsUtil.hasPermission(activity,*permissions)){
            checkGpsPermisson(initActivity,activity)
        }else {
            PermissionsUtil.requestPermission(activity, object : PermissionListener {
                override fun permissionDenied(permission: Array<out String>) {
                    initActivity()
                }
                override fun permissionGranted(permission: Array<out String>) {
                    checkGpsPermisson(initActivity, activity)
                }
            }, *permissions)
        }
    }
    /**
     * Repeats the GPS check and dialog of checkGpsPermisson without touching permissions, and is
     * callable from outside this object.
     */
    fun handleGPSRequestSetting(activity: Activity,initActivity : () -> Unit){
        if( isGPSEnable()){
            initActivity()
        }else{
            val dialog=ConfirmDeductDialog(activity,object :ConfirmDeductDialog.DeductCallback{
                override fun onDeductConfirm() {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    activity.startActivityForResult(intent, 2001)
                }
                override fun onDeductCancel() {
                    initActivity()
                }
            },"提示","为了更好的为您服务，请您打开您的GPS!")
            dialog.show()
        }
    }

    /**
     * Reached only once permissions are held or granted; shows the GPS dialog through
     * openGpsSetting when no location provider is on.
     */
    private fun checkGpsPermisson(initActivity : () -> Unit,activity: Activity) {
        if( isGPSEnable()){
            initActivity()
        }else{
            openGpsSetting(activity,initActivity)
        }
    }
}
