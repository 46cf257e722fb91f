/*
 * Handles phone login with an SMS code, plus WeChat sign-in that can end by binding a phone number
 * to the WeChat account. Edits to either field re-enable or disable the login button, and the code
 * button checks the phone and requests an SMS code, then locks itself for 60 seconds. A WeChat
 * auth request goes out through the SDK, and a broadcast receiver registered in initView delivers
 * the returned code, which is exchanged for user data. A user id of 0 switches the screen into
 * bind mode and keeps the returned token in mToken. Every successful path ends in loginSuccess,
 * which stores the user fields, loads personal settings and finishes with RESULT_OK.
 */
package com.vallemex.oilproject.ui.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.network.NetworkDialog
import com.vallemex.oilproject.network.WebUrlConstant
import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.network.api.UserInfoApi
import com.vallemex.oilproject.network.api.UserModelApi
import com.vallemex.oilproject.ui.WebViewActivity
import com.vallemex.oilproject.ui.userinfo.PreferenceSettingActivity
import com.vallemex.oilproject.util.UserInfoUtil
import com.vallemex.oilproject.util.Utils
import com.vallemex.oilproject.util.WindowUtil
import com.vallemex.oilproject.util.addTextChangedListener
import com.vallemex.oilproject.util.displayImageAvatar
import com.vallemex.oilproject.util.invisible
import com.vallemex.oilproject.util.eventbus.CollectLoginMessage
import com.vallemex.oilproject.util.eventbus.PersonalitySettingMessage
import com.vallemex.oilproject.receiver.WxBroadcastReceiver
import com.vallemex.oilproject.model.setting.SettingManager
import com.vallemex.oilproject.model.user.UserManager
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle2.components.RxActivity
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import java.security.SecureRandom
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus

/**
 * Each network call gets bindToLifecycle(), so its Rx stream is tied to this activity's lifecycle.
 */
class LoginActivity : RxActivity() {
    companion object {
        /**
         * Intent extra key naming the caller; its value is posted in CollectLoginMessage and
         * PersonalitySettingMessage and forwarded to PreferenceSettingActivity.
         */
        const val EXTRA_FROM_ACTIVITY = "where"
    }

    private lateinit var userApi: UserModelApi
    /**
     * Assigned in initView, which runs from onCreate, so it is set before onDestroy unregisters
     * it.
     */
    private lateinit var receiver: BroadcastReceiver
    private lateinit var myApi: MineModelApi
    private lateinit var userInfoApi: UserInfoApi
    /**
     * Token returned by a WeChat login whose user id is 0; bindWx sends it along with the phone
     * and code. It stays empty unless that path ran.
     */
    var mToken = ""

    /**
     * Replaced in onCreate by getStringExtra, so it becomes null when the caller sent no extra;
     * loginSuccess checks for that null.
     */
    private var fromWitchActivity: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtil.setTransparentStatusBar(window)
        setContentView(R.layout.activity_login)
        initView()
        // Read only by callbacks that fire on later user or network events, so setting it after
        // initView is enough.
        fromWitchActivity = intent.getStringExtra(EXTRA_FROM_ACTIVITY)
    }

    fun initView() {
        userApi = UserModelApi()
        myApi = MineModelApi()
        userInfoApi = UserInfoApi()
        rl_back.setOnClickListener {
            onBackPressed()
        }
        // Both fields rerun setBtnState on every edit, so the button always reflects the current
        // text of both.
        et_phone.addTextChangedListener {
            setBtnState()
        }
        et_code.addTextChangedListener {
            setBtnState()
        }
        tv_get_code.setOnClickListener {
            //获取验证码
            getValidateCode()
        }
        tv_agreement.setOnClickListener {
            WebViewActivity.intentToThis(this, "服务协议及隐私政策", WebUrlConstant.USER_AGREEMENT)
        }
        // Validation runs first; bind mode is recognised by ll_wx_info being visible, and only the
        // WeChat callback makes it visible.
        btn_login.setOnClickListener {
            if (checkValidateCode()) {
                //登录
                if (ll_wx_info.visibility == View.VISIBLE) {
                    //进行绑定
                    bindWx(et_phone.text.toString(), et_code.text.toString())

                } else {
                    loginTask(et_phone.text.toString(), et_code.text.toString())
                }
            }
        }
        ll_weixin.setOnClickListener {
            // Without WeChat installed no request is sent, and a bottom toast is shown instead.
            var isWxInstalled = Utils.isWeixinAvilible(this)
            if (isWxInstalled) {
                // The dialog stays up while WeChat has focus; onResume dismisses it when this
                // screen comes back.
                NetworkDialog.INSTANCE.show("请稍后")
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                // A new random number is appended to the state on every tap.
                req.state = "wechat_sdk" + SecureRandom().nextInt()
                val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
                api.registerApp("YOUR_WECHAT_APP_ID")
                api.sendReq(req)
            } else {
                // The toast sits 80 px above the bottom edge.
                ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text =
                    "您还未安装微信客户端！"
            }
        }

        // Receives the auth code from WeChat, fetches a server timestamp, then passes code and
        // timestamp to loginWx. A failure in either step only dismisses the dialog.
        receiver = WxBroadcastReceiver { code ->
            NetworkDialog.INSTANCE.show("请稍后")
            val api = UserModelApi()
            api.generateTimestamp(bindToLifecycle(), {
                success { timestamp ->
                    api.loginWx(code, timestamp, bindToLifecycle(), {
                        success {
                            val userInfoBean = UserInfoUtil.parseUserInfoBean(it, true)
                            // An id of 0 is treated as a WeChat account with no linked phone, so
                            // the screen switches to bind mode instead of logging in.
                            if (userInfoBean.id == 0) {
                                // When the isDrawPackage extra is present, bind mode opens only if
                                // it is true; if it is false, the screen is left as it was.
                                if (intent.hasExtra("isDrawPackage")) {
                                    if (intent.getBooleanExtra("isDrawPackage", false)) {
                                        ll_logint_hint.visibility = View.GONE
                                        ll_wx_info.visibility = View.VISIBLE
                                        ll_other_login_hint.visibility = View.GONE
                                        ll_weixin.visibility = View.GONE
                                        iv_avatar.displayImageAvatar(userInfoBean.wx_headimgurl)
                                        tv_name.text = userInfoBean.wx_nickname
                                        mToken = userInfoBean.token.toString()
                                    }
                                } else {
                                    // The same switch to bind mode, taken when the caller sent no
                                    // isDrawPackage extra.
                                    ll_logint_hint.visibility = View.GONE
                                    ll_wx_info.visibility = View.VISIBLE
                                    ll_other_login_hint.visibility = View.GONE
                                    ll_weixin.visibility = View.GONE
                                    iv_avatar.displayImageAvatar(userInfoBean.wx_headimgurl)
                                    tv_name.text = userInfoBean.wx_nickname
                                    mToken = userInfoBean.token.toString()
                                }

                            } else {
                                loginSuccess(it)
                            }
                        }
                        fail {
                            NetworkDialog.INSTANCE.dismiss()
                        }
                    })
                }
                fail {
                    NetworkDialog.INSTANCE.dismiss()
                }
            })

        }
        // Only intents with this action reach the receiver. On API 33+ it is registered as not
        // exported, so other apps cannot deliver to it.
        val wxFilter = IntentFilter("com.vallemex.WxBroadcastReceiver.action")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, wxFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, wxFilter)
        }
    }

    /**
     * 设置登录按钮状态
     */
    private fun setBtnState() {
        // isTrimEmpty also rejects whitespace-only text, so a code of "  " keeps the button
        // disabled.
        val phone = et_phone.text.toString()
        if (phone.isNullOrEmpty() || StringUtils.isTrimEmpty(phone)) {
            btn_login.isEnabled = false
            return
        }
        val validateCode = et_code.text.toString()
        if (validateCode.isNullOrEmpty() || StringUtils.isTrimEmpty(validateCode)) {
            btn_login.isEnabled = false

        } else {
            btn_login.isEnabled = true

        }
    }

    /**
     * Checks run in order: phone non-blank, phone starts with "1" and has 11 characters, code
     * non-blank with exactly 4 characters, agreement box checked. The first failing check shows
     * its hint (a toast for the checkbox) and returns false. For example, "13800000000" with code
     * "12345" shows the code hint. Each check that passes hides its hint.
     */
    private fun checkValidateCode(): Boolean {
        val phone = et_phone.text.toString()
        val validateCode = et_code.text.toString()
        if (!(phone.isNullOrEmpty() || StringUtils.isTrimEmpty(phone))) {
            if (phone.startsWith("1") && phone.length == 11) {
                tv_phone_error_hint.invisible()
                if (!(validateCode.isNullOrEmpty() || StringUtils.isTrimEmpty(validateCode))) {
                    if (validateCode.length == 4) {
                        tv_code_error_hint.invisible()
                        if (!cb_check.isChecked) {
                            ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                            ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text =
                                "请同意用户协议"
                            return false
                        }
                        return true
                    } else {
                        tv_code_error_hint.visibility = View.VISIBLE
                    }
                } else {
                    tv_code_error_hint.visibility = View.VISIBLE
                }
            } else {
                tv_phone_error_hint.visibility = View.VISIBLE
            }
        } else {
            tv_phone_error_hint.visibility = View.VISIBLE
        }
        return false
    }

    /**
     * Uses the same phone rule as checkValidateCode, then asks for the bind SMS in bind mode and
     * the login SMS otherwise.
     */
    private fun getValidateCode() {
        val phone = et_phone.text.toString()
        if (!(phone.isNullOrEmpty() || StringUtils.isTrimEmpty(phone))) {
            if (phone.startsWith("1") && phone.length == 11) {
                tv_phone_error_hint.invisible()
                if (ll_wx_info.visibility == View.VISIBLE) {
                    getBindWXCode()
                } else {
                    getCode()
                }

            } else {
                tv_phone_error_hint.visibility = View.VISIBLE
            }
        } else {
            tv_phone_error_hint.visibility = View.VISIBLE
        }
    }

    /**
     * Two steps: fetch a server timestamp, then call login with phone, code and that timestamp; a
     * successful result string goes to loginSuccess.
     */
    private fun loginTask(userName: String, code: String) {
        userApi.generateTimestamp(bindToLifecycle(), {
            success { timestamp ->
                userApi.login(userName, code, timestamp, bindToLifecycle(), {
                    success {
                        loginSuccess(it)
                    }
                })
            }
        })
    }

    /**
     * Same two steps as loginTask, but also sends mToken, which only the WeChat bind-mode path
     * fills.
     */
    private fun bindWx(userName: String, code: String) {
        userApi.generateTimestamp(bindToLifecycle(), {
            success { timestamp ->
                userApi.bindWxMobile(userName, code, timestamp, mToken, bindToLifecycle(), {
                    success {
                        loginSuccess(it)
                    }

                })
            }
        })
    }

    /**
     * Parses the returned string into a user bean and stores its fields. checkMysetting finishes
     * the activity later, from its callback, so the push registration below still runs in this
     * call.
     */
    fun loginSuccess(userEncrypStr: String) {
        val userInfoBean = UserInfoUtil.parseUserInfoBean(userEncrypStr, true)
        UserInfoUtil.updateUserInfo()
        if (fromWitchActivity != null) {
            // The !! relies on the null check just above.
            EventBus.getDefault().post(CollectLoginMessage(fromWitchActivity!!))
        }
        // Null fields are stored as "", so every key is written on each login.
        SPUtils.getInstance().put(SPConstant.TOKEN, userInfoBean.token ?: "")
        SPUtils.getInstance().put(SPConstant.MOBILE, userInfoBean.mobile ?: "")
        SPUtils.getInstance().put(SPConstant.USER_NAME, userInfoBean.name ?: "")
        // The numeric id is stored as text, e.g. 1024 becomes "1024".
        SPUtils.getInstance().put(SPConstant.ID, "${userInfoBean.id}")
        SPUtils.getInstance().put(SPConstant.UUID, userInfoBean.uuid ?: "")
        //判断是否有默认的个性化设置
        checkMysetting(userInfoBean.id)
        var registrationID = JPushInterface.getRegistrationID(OMApp.getInstance())
        // Sends the JPush registration id to the server; the empty callback ignores the result.
        userInfoApi.set_registration_id(registrationID, { })
        //推送已停止时恢复推送
        if (JPushInterface.isPushStopped(OMApp.getInstance())) JPushInterface.resumePush(OMApp.getInstance())
    }

    /**
     * The three defaults are saved when the server has no settings, and the fail branch also posts
     * them. When has_been_set is 0, they are saved, the preference screen is opened and the id is
     * recorded, but only if UserManager reports a first login for this id. Otherwise the server's
     * values are saved and posted.
     */
    private fun checkMysetting(userId: Int) {
        var defaultMap = "map"
        var defaultOil = "10"
        var defaultSiteSort = "1"
        userInfoApi.get_mysettings(bindToLifecycle(), {
            success {
                if (it.has_been_set == 0) {
                    //如果没有设置过
                    if (UserManager.isFirstLogin(userId)) {
                        //第一次登陆默认保存地图模式
                        SettingManager.saveDefaultPersonlitySetting(
                            defaultMap,
                            defaultOil,
                            defaultSiteSort
                        )
                        // Started before setResultFinish runs at the end of this callback, so
                        // PreferenceSettingActivity is launched before this activity finishes.
                        openSettingDialog()
                        UserManager.saveUserId(userId)
                    }
                } else {
                    defaultMap = it.default_map
                    defaultOil = "${it.default_oil}"
                    defaultSiteSort = "${it.default_site_sort}"
                    SettingManager.saveDefaultPersonlitySetting(defaultMap, defaultOil, defaultSiteSort)
                    EventBus.getDefault().post(
                        PersonalitySettingMessage(
                            defaultMap,
                            defaultOil, defaultSiteSort, fromWitchActivity
                        )
                    )
                }
                //判断是否选中推送
                var acceptMsgPush = it.accept_msg_push
                // The master push flag becomes 1 if any sub-flag is 1. For example,
                // accept_msg_push 0 with coupontime 1 is saved as 1; otherwise the server value is
                // kept.
                if (it.accept_msg_push_activity == 1 || it.accept_msg_push_info == 1 || it.accept_msg_push_coupontime == 1) {
                    acceptMsgPush = 1
                }
                //保存推送的个性化设置
                SettingManager.savePushSetting(
                    acceptMsgPush,
                    it.accept_msg_push_activity,
                    it.accept_msg_push_info,
                    it.accept_msg_push_coupontime
                )
                // Both branches end with RESULT_OK. The fail branch also posts the defaults, so
                // listeners still receive a setting message.
                setResultFinish()
            }
            fail {
                setResultFinish()
                EventBus.getDefault().post(
                    PersonalitySettingMessage(
                        defaultMap,
                        defaultOil, defaultSiteSort, fromWitchActivity
                    )
                )
            }
        })
    }

    /**
     * Returns RESULT_OK to a caller waiting for a result, then closes this screen.
     */
    fun setResultFinish() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Opens PreferenceSettingActivity with IS_DIALOG_EXTRA set to true, and forwards the caller
     * extra only when it is non-empty.
     */
    fun openSettingDialog() {
        var intent = Intent(this, PreferenceSettingActivity::class.java)
        intent.putExtra(PreferenceSettingActivity.IS_DIALOG_EXTRA, true);
        if (!fromWitchActivity.isNullOrEmpty()) {
            intent.putExtra(
                LoginActivity.EXTRA_FROM_ACTIVITY,
                fromWitchActivity!!
            )
        }
        startActivity(intent)
    }

    private fun getCode() {
        val phone = et_phone.text.toString()

        // The second argument selects the SMS type: this method sends 21 and getBindWXCode sends
        // 9; otherwise the two are identical.
        userApi.sendsms(phone, 21, bindToLifecycle(), {
            success {
                ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text =
                    "验证码已发送，请注意查收"
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button usable.
                timer.start()
            }
            fail {
                ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text =
                    "验证码发送失败"
            }
        })
    }

    private fun getBindWXCode() {
        val phone = et_phone.text.toString()
        userApi.sendsms(phone, 9, bindToLifecycle(), {
            success {
                ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text =
                    "验证码已发送，请注意查收"
                timer.start()
            }
            fail {
                ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text =
                    "验证码发送失败"
            }
        })
    }

    /**
     * Counts down 60 s in 1 s steps. onTick disables the button and shows the seconds left, e.g.
     * 59000 ms gives "(59s)"; onFinish restores the label and color and re-enables the button.
     * Because the button is disabled while counting, start cannot be called again mid-count.
     */
    private val timer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            tv_get_code.text = "获取验证码"
            tv_get_code.setTextColor(Color.parseColor("#7CC0FF"))
            tv_get_code.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            tv_get_code.text = "重新获取(${millisUntilFinished / 1000}s)"
            tv_get_code.setTextColor(Color.parseColor("#BBBBBB"))
            tv_get_code.isEnabled = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from touching views after destroy; unregisterReceiver pairs with
        // the registerReceiver call in initView.
        timer.cancel()
        unregisterReceiver(receiver)
        UMShareAPI.get(this).release();
    }

    override fun onResume() {
        // Turns off the transition animation both when entering and when pausing.
        overridePendingTransition(0, 0)
        // Any NetworkDialog still showing is closed whenever the activity returns to the
        // foreground.
        NetworkDialog.INSTANCE.dismiss()
        super.onResume()
        // Analytics resume and pause calls are paired in onResume and onPause.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        overridePendingTransition(0, 0)
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // 保存分享的数据
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

}
