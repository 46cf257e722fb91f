/*
 * Profile editing screen over the user stored by UserInfoUtil. updateInfo redraws every field from
 * the stored user. It runs at resume, after each successful change and after returning from a
 * sub-screen. Nickname and sex edits copy the stored user, send the copy through saveInfo and
 * store it only when the server accepts it. The avatar passes through a picker, a cache file and a
 * three-step upload chain. Phone, ID card and unbinding are separate activities whose return
 * triggers a redraw, and Alipay binding runs through AliAuthHelper.
 */
package com.vallemex.oilproject.ui.userinfo

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.entity.UserInfoBean
import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.util.ApiUtil
import com.vallemex.oilproject.util.UserInfoUtil
import com.vallemex.oilproject.util.ali.AliAuthHelper
import com.vallemex.oilproject.util.displayImageAvatar
import com.vallemex.oilproject.view.SelectSexDialog
import org.json.JSONObject
import java.io.File

/**
 * 编辑资料：头像、昵称、性别，以及手机号、实名、微信/支付宝绑定入口
 */
class EditInfoActivity : BaseFragmentActivity() {

    companion object {
        //选择头像
        const val REQUEST_AVATAR = 300
        //手机号、实名、解绑页面（成功返回 100）
        const val REQUEST_CHANGE = 301
    }

    /**
     * One API object serves every request of this screen.
     */
    private val api = MineModelApi()

    override fun getLayoutId(): Int = R.layout.activity_edit_info

    override fun initView() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.ll_avatar).setOnClickListener {
            // The picked image comes back in onActivityResult under REQUEST_AVATAR.
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_AVATAR)
        }
        findViewById<View>(R.id.ll_nickname).setOnClickListener { editNickname() }
        findViewById<View>(R.id.ll_sex).setOnClickListener {
            // The chosen sex goes onto a copy, so the stored user changes only after saveInfo
            // succeeds.
            SelectSexDialog(this, SelectSexDialog.SexSelectCallback { sex ->
                saveInfo(UserInfoUtil.getUser().copy(sex = sex))
            }).show()
        }
        findViewById<View>(R.id.ll_phone).setOnClickListener {
            startActivityForResult(Intent(this, PhoneChangeActivity::class.java), REQUEST_CHANGE)
        }
        findViewById<View>(R.id.ll_id_card).setOnClickListener {
            val intent = Intent(this, IdCardChangeActivity::class.java)
            // The ID card screen receives the stored user as an extra.
            intent.putExtra(IdCardChangeActivity.EXTRA_USERINFO, UserInfoUtil.getUser())
            startActivityForResult(intent, REQUEST_CHANGE)
        }
        findViewById<View>(R.id.ll_wx).setOnClickListener {
            // WeChat can only be unbound from here; an account that is not bound just gets a
            // toast, with no binding flow.
            if (UserInfoUtil.getUser().is_bind_weixin == 1) {
                startActivityForResult(Intent(this, UnbindWxActivity::class.java), REQUEST_CHANGE)
            } else {
                showToast("未绑定微信")
            }
        }
        findViewById<View>(R.id.ll_zfb).setOnClickListener {
            if (UserInfoUtil.getUser().ali_bind_status == 1) {
                startActivityForResult(Intent(this, UnbindZfbActivity::class.java), REQUEST_CHANGE)
            } else {
                // When Alipay is not bound, authorisation starts, and its handler redraws the
                // fields when it calls back.
                AliAuthHelper.aliAuth(this, AliAuthHelper.getHandler(this) { updateInfo() })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The stored values are drawn first, so the screen is filled before the refresh answer
        // arrives.
        updateInfo()
        // The stored user is refreshed from the server each time the screen shows.
        api.info(bindToLifecycle(), {
            success {
                UserInfoUtil.saveUserInfo(it)
                updateInfo()
            }
        }, "")
    }

    private fun updateInfo() {
        val user = UserInfoUtil.getUser()
        // Without a head image the avatar view keeps whatever it already shows.
        if (!user.head_image.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_avatar).displayImageAvatar(user.head_image!!)
        }
        findViewById<TextView>(R.id.tv_nickname).text = user.nickname ?: ""
        // Any sex value other than 1 shows 女.
        findViewById<TextView>(R.id.tv_sex).text = if (user.sex == 1) "男" else "女"
        findViewById<TextView>(R.id.tv_phone).text = user.mobile ?: ""
        findViewById<TextView>(R.id.tv_id_card).text =
            if (user.id_number != null && user.id_number.toString() != "null") "已认证" else "未认证"
        findViewById<TextView>(R.id.tv_wx).text = if (user.is_bind_weixin == 1) user.wx_nickname else "未绑定"
        findViewById<TextView>(R.id.tv_zfb).text = if (user.ali_bind_status == 1) user.ali_nickname else "未绑定"
    }

    private fun editNickname() {
        val editText = EditText(this)
        editText.setText(UserInfoUtil.getUser().nickname ?: "")
        AlertDialog.Builder(this).setTitle("修改昵称").setView(editText)
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .setPositiveButton("确定") { dialog, _ ->
                val nickname = editText.text.toString().trim()
                // An empty or blank nickname closes the dialog without a request.
                if (nickname.isNotEmpty()) saveInfo(UserInfoUtil.getUser().copy(nickname = nickname))
                dialog.dismiss()
            }.show()
    }

    /**
     * 保存资料，成功后更新本地用户
     */
    private fun saveInfo(user: UserInfoBean) {
        // The user is stored exactly as sent; nothing from the server's answer is merged in.
        api.saveInfo(user, bindToLifecycle(), {
            success {
                UserInfoUtil.saveUserInfo(user)
                updateInfo()
                showToast("保存成功")
            }
        })
    }

    /**
     * 头像：取上传配置，上传图片文件，再把返回的地址保存为头像
     */
    private fun uploadAvatar(file: File) {
        api.headUploadConfig(bindToLifecycle(), {
            success { config ->
                api.upload(config.file_server_url ?: "", file, ApiUtil.getTimeStamp(), bindToLifecycle(), {
                    success { body ->
                        val url = parseUploadUrl(body.string()).ifEmpty { config.file_server_key ?: "" }
                        // The stored user changes only after the server records the new head
                        // image.
                        api.uploadHead(url, bindToLifecycle(), {
                            success {
                                val user = UserInfoUtil.getUser()
                                // This changes the stored user object directly, unlike the copy
                                // that saveInfo uses.
                                user.head_image = url
                                UserInfoUtil.saveUserInfo(user)
                                updateInfo()
                                showToast("头像修改成功")
                            }
                        })
                    }
                })
            }
        })
    }

    /**
     * The upload answer is JSON whose "data" is the stored address (a string, or an object with
     * "url"); a plain-text answer is taken as the address itself.
     */
    private fun parseUploadUrl(text: String): String {
        return try {
            val json = JSONObject(text)
            val data = json.opt("data")
            // A JSON null or a number as "data" falls through to the top-level "url"; a missing
            // key gives "".
            when (data) {
                is JSONObject -> data.optString("url")
                is String -> data
                else -> json.optString("url")
            }
        } catch (e: Exception) {
            // Any text that is not a JSON object is taken as the address, e.g. " a.jpg " gives
            // "a.jpg".
            text.trim()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_AVATAR && resultCode == Activity.RESULT_OK) {
            // A cancelled pick, or a result without data, starts nothing.
            val uri = data?.data ?: return
            // The picked image is copied to a cache file because the upload needs a File.
            val file = File(cacheDir, "avatar.jpg")
            // If the stream cannot be opened, the method returns before any upload starts.
            contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } ?: return
            uploadAvatar(file)
        } else if (requestCode == REQUEST_CHANGE) {
            // Redraws from the stored user whatever the result code; onResume, which follows, also
            // refreshes from the server.
            updateInfo()
        }
    }

    private fun showToast(msg: String) {
        // Every toast is placed at the bottom with an 80 offset before the custom layout is shown.
        ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
        ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = msg
    }
}
