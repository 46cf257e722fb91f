package com.vallemex.oilproject.ui.userinfo

import android.os.Environment
import android.view.Gravity
import android.widget.RelativeLayout
import com.vallemex.oilproject.R
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.util.update.CProgressDialogUtils
import com.vallemex.oilproject.util.update.UpdateAppHttpUtil
import com.vector.update_app.UpdateAppBean
import com.vector.update_app_kotlin.Callback
import com.vector.update_app_kotlin.updateApp
import com.blankj.utilcode.util.ToastUtils
import android.widget.TextView
import org.json.JSONObject
import java.util.HashMap

class UpdateActivity : BaseFragmentActivity() {

    // Read through the application: the activity has no base context while it is constructed.
    var packageInfo = OMApp.getInstance().packageManager.getPackageInfo(OMApp.getInstance().packageName, 0);


    private var updateShow = false
    var versionCode:Int? = null;

    init {
        versionCode = packageInfo?.versionCode
    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.rl_update).setOnClickListener {
            updateCheck()
        }
    }

    override fun onResume() {
        super.onResume()

    }

    /*检测版本更新*/
    private fun updateCheck() {
        // Marks a check as in progress; onAfter clears it when the check finishes.
        updateShow = true

        val targetPath = Environment.getExternalStorageDirectory().absolutePath
        val params = HashMap<String, String>()
        params.put("type", "1");
        // POSTs type=1 to home/appversion, and a downloaded package is saved under the external
        // storage root.
        updateApp(this,  ApiService.BASE_URL+"home/appversion",  UpdateAppHttpUtil()) {
            setPost(true)
            setParams(params)
            setTargetPath(targetPath)
        }.checkNewApp(Callback().apply {

            onBefore {
                CProgressDialogUtils.showProgressDialog(this@UpdateActivity)
            }

            parseJson {
                // An update is offered only when the server version_code is strictly greater than
                // the installed one, e.g. 12 over 11 gives "Yes" and 11 over 11 gives "No". An
                // is_must_update of 1 forces the update; a missing field reads as 0 and does not.
                // A reply without data (an error reply) offers no update.
                val jsonObject = JSONObject(it).optJSONObject("data")
                UpdateAppBean()
                    .setUpdate(if (jsonObject != null && jsonObject.optInt("version_code") > versionCode!!) {
                        "Yes"//有新版本
                    } else {
                        "No"//无新版本
                    })
                    .setNewVersion(jsonObject?.optString("version_name"))
                    .setApkFileUrl(jsonObject?.optString("url"))
                    .setUpdateLog(jsonObject?.optString("note"))
                    .setConstraint(1 == jsonObject?.optInt("is_must_update"))
            }
            noNewApp {
                val msg: CharSequence = "已经是最新版本"
                if (msg.isNotEmpty()) {
                    // Shows the toast at the bottom, raised 80 px from the edge.
                    ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                    ToastUtils.showCustomLong(R.layout.view_toast)
                        .findViewById<TextView>(R.id.tv_msg).text = msg
                }
            }

            onAfter {
                // Closes the dialog opened in onBefore.
                CProgressDialogUtils.cancelProgressDialog(this@UpdateActivity)
                updateShow = false

            }
        })

    }

    override fun getLayoutId() = R.layout.activity_update

}
