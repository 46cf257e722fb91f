package com.vallemex.oilproject.util.update

import android.app.Activity
import android.text.SpannableString
import com.vallemex.oilproject.view.HintDialog

/**
 * Shows the agreement on how the ID card number entered for withdrawals is used.
 */
object IdCardAgreementDialogUtil {
    const val TITLE = "身份信息授权协议"
    const val MESSAGE = "为保障您的账户与资金安全，并按照国家相关法规完成实名认证，提现前需要您提供本人真实姓名与身份证号码。" +
            "您提供的身份信息仅用于实名认证及提现打款，我们将严格保密，未经您同意不会向任何第三方提供。" +
            "点击“我知道了”即表示您已阅读并同意本协议。"

    fun showIdCardAgreementDiaog(activity: Activity) {
        HintDialog.Builder()
            .setContext(activity)
            .setTitle(TITLE)
            .setMessage(SpannableString(MESSAGE))
            .setBtnName("我知道了")
            .build()
            .show()
    }
}
