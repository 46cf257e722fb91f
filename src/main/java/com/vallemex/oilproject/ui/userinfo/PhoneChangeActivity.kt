/*
 * Runs the screen where the user replaces the phone number on their account. The get-code button
 * requests an SMS code for the typed number and, once the server confirms, starts a 60-second
 * countdown that keeps the button disabled. The submit button is enabled only while both the phone
 * and code fields have text. Pressing it sends both fields to `updateMobile` and, on success,
 * writes the returned token and the new number into the stored user and the shared preferences
 * before closing. `mApi` is assigned first in `initView`, before any listener can use it.
 */
package com.vallemex.oilproject.ui.userinfo

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.network.api.UserModelApi
import com.vallemex.oilproject.util.UserInfoUtil
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.activity_phone_change.*
import java.util.concurrent.TimeUnit

/**
 * <pre>
 *     desc : 修换手机号界面
 * </pre>
 */
class PhoneChangeActivity : BaseFragmentActivity() {
    override fun initView() {
        // `mApi` is lateinit, so it must be set here before the click listeners can fire;
        // otherwise `getCode` or submit would throw `UninitializedPropertyAccessException`.
        mApi =UserModelApi()
        tv_get_code.setOnClickListener {
            getCode()
        }
        rxEditText()
        // `throttleFirst` lets through only the first click in each 2-second window. Disabling the
        // button straight away also blocks repeat presses until the request answers.
        RxView.clicks(tv_unbind).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            tv_unbind.isEnabled=false
            val userInfoBean = UserInfoUtil.getUser()
            // The stored user's `regist_type` is sent as a string through the template, whatever
            // its underlying type.
            mApi.updateMobile(et_phone.text.toString(),et_code.text.toString(),"${userInfoBean.regist_type}",bindToLifecycle(),{
                success{ userJsonString ->
                    val toastString="修改手机号成功"
                    if (toastString.isNotEmpty()) {
                        ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                        ToastUtils.showCustomLong(R.layout.view_toast)
                                .findViewById<TextView>(R.id.tv_msg).text =toastString
                    }
                    // The local user is updated before `finish`, so any screen shown next reads
                    // the new number and token.
                    updateUserInfo(userJsonString)
                    finish()
                }
                fail{
                    // Re-enabling the button after a failure lets the user retry with the same
                    // input.
                    tv_unbind.isEnabled=true
                }
            })
        }
    }

    /**
     * Only the token is taken from the server response. The mobile comes from the phone field, and
     * all other local fields are kept. The merged user is then written both to `UserInfoUtil` and
     * to `SPUtils`.
     */
    private fun updateUserInfo(userJsonString: String) {
        val userInfoBean = UserInfoUtil.parseUserInfoBean(userJsonString,false)
        val userLocalInfoBean = UserInfoUtil.getUser()
        userLocalInfoBean.token=userInfoBean.token
        userLocalInfoBean.mobile=et_phone.text.toString()
        UserInfoUtil.saveUserInfo(userLocalInfoBean)
        // Null token or mobile is stored as an empty string, so preferences never get a null.
        SPUtils.getInstance().put(SPConstant.TOKEN, userLocalInfoBean.token?:"")
        SPUtils.getInstance().put(SPConstant.MOBILE, userLocalInfoBean.mobile?:"")
        UserInfoUtil.updateUserInfo()
    }

    /**
     * 判断文本框，判断按钮是否可用
     */
    private fun rxEditText() {
        // `textChanges` emits the current text on subscribe, so `skip(1)` drops that first value.
        // The toast then appears only when the user clears the field, not when the screen opens.
        RxTextView.textChanges(et_code).skip(1).subscribe {
            if (it.isEmpty()) {
                val toastString="验证码不能为空"
                if (toastString.isNotEmpty()) {
                    ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                    ToastUtils.showCustomLong(R.layout.view_toast)
                            .findViewById<TextView>(R.id.tv_msg).text =toastString
                }
            }
        }
        RxTextView.textChanges(et_phone).skip(1).subscribe {
            if (it.isEmpty()) {
                val toastString="手机号不能为空"
                if (toastString.isNotEmpty()) {
                    ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                    ToastUtils.showCustomLong(R.layout.view_toast)
                            .findViewById<TextView>(R.id.tv_msg).text =toastString
                }
            }
        }
        // `combineLatest` waits until both fields have emitted. Because `textChanges` emits at
        // once, the button state is set at start: two empty fields give false, so submit begins
        // disabled.
        Observable.combineLatest(
                RxTextView.textChanges(et_code),
                RxTextView.textChanges(et_phone),
                object : BiFunction<CharSequence,CharSequence,Boolean>{
                    override fun apply(t1: CharSequence, t2: CharSequence): Boolean {
                        return !TextUtils.isEmpty(t1) && !TextUtils.isEmpty(t2)
                    }
                }
        ).subscribe {
            if (it) {
                tv_unbind.isEnabled = true
            } else {
                tv_unbind.isEnabled = false
            }
        }
    }
    private lateinit var mApi: UserModelApi
    private fun getCode() {
        // The number is taken from the field as typed, and 22 is passed unchanged.
        mApi.sendsms(et_phone.text.toString(),22,bindToLifecycle(),{
            success{
                val toastString="验证码已发送，请注意查收"
                if (toastString.isNotEmpty()) {
                    ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                    ToastUtils.showCustomLong(R.layout.view_toast)
                            .findViewById<TextView>(R.id.tv_msg).text =toastString
                }
                // The countdown starts only after the server confirms sending. After a failure the
                // button stays enabled so the user can try again.
                timer.start()
            }
            fail {
                val toastString="验证码发送失败"
                if (toastString.isNotEmpty()) {
                    ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                    ToastUtils.showCustomLong(R.layout.view_toast)
                            .findViewById<TextView>(R.id.tv_msg).text =toastString
                }
            }
        })
    }
    private val timer = @SuppressLint("SetTextI18n")
    /**
     * Counts down for 60,000 ms, ticking every 1,000 ms. For example, 59,400 ms remaining shows
     * "(59s)", because integer division drops the fraction.
     */
    object : CountDownTimer(60 * 1000, 1000) {
        // Restores the original label, colour and enabled state once the countdown ends.
        override fun onFinish() {/*结束后*/
            tv_get_code.text = "获取验证码"
            tv_get_code.setTextColor(Color.parseColor("#7CC0FF"))
            tv_get_code.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {/*每秒进行调用*/
            tv_get_code.text = "重新获取(${(millisUntilFinished / 1000)}s)"
            tv_get_code.setTextColor(Color.parseColor("#BBBBBB"))
            // Disabling on every tick keeps the button locked for the whole countdown, even if
            // something else re-enables it in between.
            tv_get_code.isEnabled = false
        }
    }
    override fun onDestroy() {
        // A countdown still running would keep this closed screen and touch its views.
        timer.cancel()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_change
    }
}
