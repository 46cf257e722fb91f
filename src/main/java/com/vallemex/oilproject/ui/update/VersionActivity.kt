/*
 * Displays the installed version, marks it when the server reports a newer one, and lets the user
 * start an update check by hand. initView reads the package's version into fields that onResume
 * and updateCheck compare against the server's version_code. updateCheck posts to home/appversion
 * through the update library. Its callback shows a progress dialog, turns the response into an
 * UpdateAppBean, and clears updateShow when the check ends.
 */
package com.vallemex.oilproject.ui.update

import android.content.pm.PackageInfo
import android.os.Environment
import android.widget.ImageView
import android.widget.TextView

import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.api.HomeModelApi
import com.vallemex.oilproject.util.invisible
import com.vallemex.oilproject.util.update.CProgressDialogUtils
import com.vallemex.oilproject.util.update.UpdateAppHttpUtil
import com.vallemex.oilproject.util.visible
import com.vector.update_app.UpdateAppBean
import com.vector.update_app_kotlin.Callback
import com.vector.update_app_kotlin.updateApp

import org.json.JSONObject

class VersionActivity : BaseFragmentActivity() {
    /**
     * Stops a second check from starting while one is running; updateCheck sets it and onAfter
     * clears it.
     */
    var updateShow = false
    lateinit var packageInfo: PackageInfo
    var versionCode = 0
    /**
     * Overwritten in initView with the installed package's values.
     */
    var versionName = "1.3"

    override fun initView() {
        findViewById<ImageView>(R.id.left_back).setOnClickListener { finish() }
        packageInfo = packageManager.getPackageInfo(packageName, 0)
        versionCode = packageInfo.versionCode
        versionName = packageInfo.versionName

        findViewById<TextView>(R.id.tv_update_check).setOnClickListener {
            if (!updateShow) updateCheck()
        }
        findViewById<TextView>(R.id.tv_update_version).text = "Version $versionName"
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the newer-version note is checked again each time the screen
        // returns.
        HomeModelApi().appversion(bindToLifecycle(), {
            success {
                // The comparison is strictly greater, so a server code of 5 against an installed 5
                // hides the note.
                if (it.version_code > versionCode) {
                    findViewById<TextView>(R.id.tv_update_version_note).visible()
                } else findViewById<TextView>(R.id.tv_update_version_note).invisible()
            }
        })
    }

    private fun updateCheck() {
        updateShow = true
        val path = Environment.getExternalStorageDirectory().absolutePath
        val params = HashMap<String, String>()
        params["type"] = "1"
        updateApp(this, ApiService.BASE_URL + "home/appversion", UpdateAppHttpUtil()) {
            setPost(true)
            setParams(params)
            targetPath = path
        }.checkNewApp(Callback().apply {
            onBefore {
                CProgressDialogUtils.showProgressDialog(this@VersionActivity)
            }
            parseJson {
                // If the data object is missing, json is null, so flag becomes No and the optional
                // fields below are null.
                val json = JSONObject(it).optJSONObject("data")
                val flag = if (json != null && json.optInt("version_code") > versionCode) "Yes" else "No"
                return@parseJson UpdateAppBean()
                    .setUpdate(flag)
                    .setNewVersion(json?.optString("version_name"))
                    .setApkFileUrl(json?.optString("url"))
                    .setUpdateLog(json?.optString("note"))
                    .setConstraint(1 == json?.optInt("is_must_update"))
            }
            noNewApp(NoNewVersionToast)
            // Clearing updateShow here lets the check button start a new check.
            onAfter {
                CProgressDialogUtils.cancelProgressDialog(this@VersionActivity)
                updateShow = false
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_version
}
