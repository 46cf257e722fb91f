/*
 * Opens the QR scan screen for a result under HomeActivity.REQUEST_QR_SCAN. If the camera
 * permission is not held, it asks for it first. If the permission is granted later, the callback
 * starts the same screen; if it is denied, nothing happens.
 */
package com.vallemex.oilproject.ui.home

import android.Manifest
import android.content.Intent
import android.view.View
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.vallemex.oilproject.ui.qrcode.QRCodeScanActivity
import com.umeng.analytics.MobclickAgent

internal class QrScanClickListener(val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The event is sent before the permission check, so it counts taps even when scanning
        // never starts.
        MobclickAgent.onEvent(activity, "15")

        if (PermissionsUtil.hasPermission(activity, Manifest.permission.CAMERA)) {
            val intent = Intent(activity, QRCodeScanActivity::class.java)
            activity.startActivityForResult(intent, HomeActivity.REQUEST_QR_SCAN)
        } else {
            PermissionsUtil.requestPermission(activity, object : PermissionListener {
                override fun permissionDenied(permission: Array<out String>) {
                }

                override fun permissionGranted(permission: Array<out String>) {
                    val intent = Intent(activity, QRCodeScanActivity::class.java)
                    activity.startActivityForResult(intent, HomeActivity.REQUEST_QR_SCAN)
                }

            }, Manifest.permission.CAMERA)
        }
    }
}
