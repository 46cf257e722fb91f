/*
 * Runs a two-step Alipay authorization. aliAuth fetches an auth info string from the server, runs
 * the SDK's blocking authV2 on a new thread, and posts the result map to a Handler. getHandler
 * builds the matching Handler: it checks the result status, sends the auth code to the server to
 * bind the account, and updates the saved user or shows a failure toast. Callers must pass the
 * Handler from getHandler into aliAuth, since the two are linked only by the SDK_AUTH_FLAG message
 * code.
 */
package com.vallemex.oilproject.util.ali

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import com.alipay.sdk.app.AuthTask
import com.blankj.utilcode.util.ToastUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.network.api.UserModelApi
import com.vallemex.oilproject.util.UserInfoUtil

object AliAuthHelper {
    /**
     * Message code that both aliAuth and the handler from getHandler rely on.
     */
    private val SDK_AUTH_FLAG: Int = 0
    fun aliAuth(activity: BaseFragmentActivity, handler: Handler) {
        val api = UserModelApi()
        api.getAliAuthInfo(activity.bindToLifecycle()) {
            success {
                // authV2 blocks, so it runs on its own thread; it is the auth info string returned
                // by the server.
                val authRunnable = Runnable {
                    // 构造AuthTask 对象
                    val authTask = AuthTask(activity)
                    // 调用授权接口，获取授权结果
                    val authResult = authTask.authV2(it, true)
                    val msg = Message().apply {
                        what = SDK_AUTH_FLAG
                        obj = authResult
                    }
                    // Delivers the result map to the Looper thread the handler was created on.
                    handler.sendMessage(msg)
                }
                val authThread = Thread(authRunnable)
                authThread.start()
            }
        }
    }

    fun getHandler(activity: BaseFragmentActivity, callBack: (nickName: String) -> Unit): Handler{
        // Built on the calling thread's Looper, so getHandler must be called from a thread that
        // has one.
        return Handler(Handler.Callback {
            when (it.what) {
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(it.obj as Map<String, String>, true)
                    val resultStatus = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                        val aliAuthCode = authResult.authCode
                        UserModelApi().bindAli(aliAuthCode, activity.bindToLifecycle()) {
                            success {
                                val user = UserInfoUtil.getUser()
                                user.ali_nickname = it.user_nickname
                                user.ali_head_img = it.user_headimgurl
                                user.ali_bind_status = 1

                                // Saved before the callback, so the callback sees the updated
                                // stored user.
                                UserInfoUtil.saveUserInfo(user)
                                callBack(user.ali_nickname)
                            }
                        }
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.setGravity(
                            Gravity.BOTTOM,
                            -1,
                            80
                        )
                        // Inflates the custom toast layout and sets its message text.
                        ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = "授权失败"
                    }
                }

            }
            // Returning false leaves the message unhandled, so Handler.handleMessage still runs
            // afterwards.
            false

        })
    }
}
