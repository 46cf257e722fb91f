/*
 * Subscriber that turns an Rx stream into NetworkListener callbacks and shows the loading dialog
 * while the request runs. The constructor builds the listener and passes it to the caller's
 * lambda. onStart shows the dialog; onNext calls success. onError and onComplete both dismiss the
 * dialog. onError maps the exception to a message, may show a toast and always calls fail. A
 * login-expired error clears the stored credentials and shows a single shared alert.
 */
package com.vallemex.oilproject.network

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.view.Gravity
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonSyntaxException
import com.vallemex.oilproject.R
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.ui.home.HomeActivity
import io.reactivex.Observable
import io.reactivex.observers.DefaultObserver
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import org.json.JSONException

class NetworkObserver<T>(
    private var mMsg: String,
    listener: ((listener: NetworkListener<T>) -> Unit),
    var isShowErrorToast: Boolean = true
) :
    DefaultObserver<T>() {
    private val mListener: NetworkListener<T>

    companion object {
        // Shared by all observers, so several expired-login errors reuse one alert. It is reset to
        // null on dismiss.
        var dialog: AlertDialog? = null
    }

    init {
        mListener = NetworkListener()
        // The caller's lambda runs here, so callbacks must be registered inside it before the
        // stream starts.
        listener(mListener)
    }

    override fun onStart() {
        // A blank or whitespace-only message shows no dialog. The delayed dismiss is still posted
        // later, and it does nothing when nothing is showing.
        if (!StringUtils.isTrimEmpty(mMsg)) NetworkDialog.INSTANCE.show(mMsg)
    }

    override fun onNext(t: T) {
        // Every emission reaches onSuccess, so a stream that emits several values calls it several
        // times.
        mListener.onSuccess(t)
    }

    override fun onError(e: Throwable) {
        (e as java.lang.Throwable).printStackTrace()
        NetworkDialog.INSTANCE.dismiss()
        //网络状态以及数据错误,统一处理
        var msg: String? = null
        when (e) {
            is ApiException -> msg = e.message
            is LoginExpiredException -> {
                // Each stored credential is overwritten with an empty string.
                SPUtils.getInstance().put(SPConstant.TOKEN, "")
                SPUtils.getInstance().put(SPConstant.MOBILE, "")
                SPUtils.getInstance().put(SPConstant.USER_NAME, "")
                SPUtils.getInstance().put(SPConstant.UUID, "")
                // A new alert is built only when none exists or the existing one belongs to an
                // activity other than the current top one.
                if ((dialog == null || ActivityUtils.getTopActivity() != (dialog!!.context as ContextWrapper).baseContext)) {
                    dialog = AlertDialog.Builder(ActivityUtils.getTopActivity())
                        .setTitle("提示").setMessage("账号已在别处登录，请重新登录")
                        .setPositiveButton("确定") { _, _ ->
                            dialog?.dismiss()
                            dialog = null
                            toLoginAndfinishOther()
                        }
                        .setCancelable(false)
                        .create()
                    dialog?.setOnDismissListener { dialog = null }
                }
                // msg stays null in this branch, so no toast appears and onFail receives an empty
                // string. The alert is not shown while HomeActivity is on top.
                if (dialog?.isShowing == false && ActivityUtils.getTopActivity() !is HomeActivity) dialog?.show()
            }
            is SocketTimeoutException -> msg = "连接超时"
            is ConnectException -> msg = "网络中断，请检查您的网络状态"
            is UnknownHostException -> msg = "未连接网络"
            is JsonSyntaxException,
            is JSONException -> msg = "数据解析错误"
            else -> msg = "网络连接错误"
        }
        // The toast needs both a non-blank message and isShowErrorToast. For example, a timeout
        // with isShowErrorToast=false shows nothing, but onFail still gets its message.
        if (!StringUtils.isTrimEmpty(msg) && isShowErrorToast) {
            ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
            ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg)
                .setText(msg)
        }
        mListener.onFail(msg ?: "")
    }

    override fun onComplete() {
        // Rx calls onError or onComplete, not both, so each of them dismisses the dialog on its
        // own.
        NetworkDialog.INSTANCE.dismiss()
        mListener.onComplete()
    }

    /**
     * 登录过期处理
     */
    private fun toLoginAndfinishOther() {
        val topActivity = ActivityUtils.getTopActivity()
        topActivity.startActivity(Intent(topActivity, HomeActivity::class.java))
        // Logout runs one second after HomeActivity is started, on the timer's scheduler.
        Observable.timer(1, TimeUnit.SECONDS).subscribe { OMApp.getInstance().logout() }
    }

    fun isActivityRunning(mContext: Context, activityClassName: String): Boolean {
        val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningTasks = activityManager.getRunningTasks(1)
        return runningTasks != null && runningTasks.size > 0
                && activityClassName == runningTasks[0].topActivity!!.className
    }
}
