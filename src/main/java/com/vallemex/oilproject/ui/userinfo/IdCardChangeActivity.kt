/*
 * Lets the user enter a real name and ID number, starting from a UserInfoBean passed in the
 * intent. The submit view tv_unbind is enabled only when the name is non-empty, IdNumberUtil finds
 * no fault in the ID and the agreement box is checked. The text watchers and the checkbox listener
 * share this through idInfoRight. Tapping submit sends both values through
 * UserInfoApi.setIdNumber. On success they are saved to the local user record, result 100 is set
 * and the screen closes. Messages about a bad ID appear only once typing pauses.
 */
package com.vallemex.oilproject.ui.userinfo

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.vallemex.IdNumberUtil
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.entity.UserInfoBean
import com.vallemex.oilproject.network.api.UserInfoApi
import com.vallemex.oilproject.util.UserInfoUtil
import com.vallemex.oilproject.util.update.IdCardAgreementDialogUtil
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.activity_id_card_change.*
import java.util.concurrent.TimeUnit

class IdCardChangeActivity : BaseFragmentActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_id_card_change
    }

    private lateinit var api: UserInfoApi

    override fun initView() {
        api = UserInfoApi()
        // The non-null cast throws if the extra is missing, so callers must always put a
        // UserInfoBean under EXTRA_USERINFO.
        val extra = intent.getSerializableExtra(EXTRA_USERINFO) as UserInfoBean
        et_real_name.setText(extra.name)
        if (extra.id_number != null) {
            // An id_number whose text is "null" is treated like a missing one and leaves the field
            // blank.
            if (extra.id_number.toString() != "null") {
                et_id_numer.setText(extra.id_number.toString())
                // A prefilled ID counts as already verified, so a back press returns 100 even if
                // nothing was resubmitted.
                isAuth = true
                idInfoRight = true
                cb_check.isChecked = true

            }
        }
        // rxEditText runs after this, and its combineLatest emits at once from the current text,
        // so a valid prefilled pair with a checked box turns submit back on.
        tv_unbind.isEnabled = false
        rxEditText()

        // throttleFirst drops extra taps within 2 seconds. The view is disabled on each tap and
        // comes back only through a text or checkbox change.
        RxView.clicks(tv_unbind).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            tv_unbind.isEnabled = false
            getData()
        }


        // This mirrors the combineLatest subscriber: both must see a valid pair and a checked box
        // before enabling.
        cb_check.setOnCheckedChangeListener { _, b ->
            if (b && idInfoRight) {
                tv_unbind.isEnabled = true
            } else {
                tv_unbind.isEnabled = false

            }
        }
        tv_agreement.setOnClickListener {
            IdCardAgreementDialogUtil.showIdCardAgreementDiaog(this)
        }

    }

    private var isAuth = false
    override fun onBackPressed() {
        if (isAuth) {
            setResult(100)
        }
        finish()
    }

    private fun getData() {
        val real_name = et_real_name.text.toString()
        val id_numer = et_id_numer.text.toString()
        api.setIdNumber(
            real_name,
            id_numer,
            bindToLifecycle(),
            {
                this.success {
                    handleSucess(real_name, id_numer)
                }
                this.fail {
                }
            })
    }

    /**
     * The user record is saved before setResult and finish, so it already holds the new values
     * when the result arrives.
     */
    private fun handleSucess(name: String, numer: String) {
        val msg: CharSequence = getString(R.string.id_number_save_sucesss)
        if (msg.isNotEmpty()) {
            ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
            ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = msg
        }
        tv_unbind.setBackgroundResource(R.drawable.shape_ffd285_17mm)
        isAuth = true
        val userInfo = UserInfoUtil.getUser()
        userInfo.name = name
        userInfo.id_number = numer
        UserInfoUtil.saveUserInfo(userInfo)
        setResult(100)
        finish()
    }

    private var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    private var runnable: Runnable? = null

    private var idInfoRight = false

    @SuppressLint("CheckResult")
    private fun rxEditText() {
        // skip(1) drops the value RxTextView emits on subscribe, so the starting text raises no
        // toast.
        RxTextView.textChanges(et_real_name).skip(1).subscribe {
            if (it.isEmpty()) {
                val msg: CharSequence = getString(R.string.name_is_notEmptiy)
                if (msg.isNotEmpty()) {
                    ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                    ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = msg
                }
            }
        }

        RxTextView.textChanges(et_id_numer).skip(1).subscribe {
            // An empty return means the number passed. Any other return is the message to show, as
            // the check below relies on.
            val isValid = IdNumberUtil.IdentityCardVerification(it.toString())
            // Each keystroke cancels the pending runnable and posts a new one. Quick typing of 18
            // characters therefore gives at most one toast, 3 s after the last key, and only if
            // the final text fails.
            if (it.isEmpty() && isValid.isNotEmpty()) {
                if (isValid.isNotEmpty()) {
                    ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                    ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = isValid
                }
            } else {
                if (runnable != null) {
                    handler.removeCallbacks(runnable)
                }
                runnable = Runnable {
                    if (isValid.isNotEmpty()) {
                        ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                        ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = isValid
                    }
                }
                handler.postDelayed(runnable, 3000)

            }

        }
        // No skip here, so the first emission uses the current text of both fields.
        Observable.combineLatest(
            RxTextView.textChanges(et_real_name),
            RxTextView.textChanges(et_id_numer),
            BiFunction<CharSequence, CharSequence, Boolean> { name, id_numer ->
                val isValid = IdNumberUtil.IdentityCardVerification(id_numer.toString())
                !TextUtils.isEmpty(name) && TextUtils.isEmpty(isValid)
            }).subscribe {

            if (it) {
                idInfoRight = true
                if (cb_check.isChecked) {
                    tv_unbind.isEnabled = true
                }
            } else {
                tv_unbind.isEnabled = false
                idInfoRight = false

            }


        }
    }

    override fun onDestroy() {
        // A message still waiting would keep this closed screen and show a stale toast.
        runnable?.let { handler.removeCallbacks(it) }
        super.onDestroy()
    }

    companion object {
        /**
         * Intent key under which callers pass the Serializable UserInfoBean read in initView.
         */
        const val EXTRA_USERINFO = "uerinfo"
    }

}
