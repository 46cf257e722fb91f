/*
 * Handles a click by offering to phone the manager number held in the activity's stationBean. If
 * the CALL_PHONE permission is already held, it shows a confirmation dialog at once. Otherwise it
 * asks for the permission through PermissionsUtil and shows the same dialog only after the
 * permission is granted.
 */
package com.vallemex.oilproject.ui

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil

/**
 * Asks to call the station manager, requesting the call permission first if needed.
 */
class CallButtonListener(private val activity: OilStationDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The permission state at click time picks the path: an immediate dialog, or a permission
        // request first.
        val hasPermission = PermissionsUtil.hasPermission(activity, Manifest.permission.CALL_PHONE)
        if (hasPermission) {
            AlertDialog.Builder(activity)
                    .setTitle("联系油站")
                    .setMessage("${activity.stationBean?.manage_tel}")
                    .setNegativeButton("取消") { _, _ -> }
                    .setPositiveButton("拨打") { _, _ ->
                        val data = Uri.parse("tel:${activity.stationBean?.manage_tel}")
                        // ACTION_CALL places the call straight away rather than opening the
                        // dialer, which is why it needs CALL_PHONE. A null stationBean turns the
                        // template into the text null.
                        val intent = Intent(Intent.ACTION_CALL, data)
                        activity.startActivity(intent)
                    }.show()

        } else {
            PermissionsUtil.requestPermission(activity, object : PermissionListener {
                override fun permissionGranted(permission: Array<String>) {
                    AlertDialog.Builder(activity)
                            .setTitle("联系油站")
                            .setMessage("${activity.stationBean?.manage_tel}")
                            .setNegativeButton("取消") { _, _ -> }
                            .setPositiveButton("拨打") { _, _ ->
                                val data = Uri.parse("tel:${activity.stationBean?.manage_tel}")
                                val intent = Intent(Intent.ACTION_CALL, data)
                                activity.startActivity(intent)
                            }.show()
                }

                // Denial is ignored, so the click then has no visible effect.
                override fun permissionDenied(permission: Array<String>) {

                }
            }, Manifest.permission.CALL_PHONE)
        }

    }
}
