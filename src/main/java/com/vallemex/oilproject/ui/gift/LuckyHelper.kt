/*
 * Runs the lucky-package gift flow for a screen that has a gift panel. A tap on the panel hides
 * it, then either asks the server for the gift status and shows the dialog for that status, or,
 * when not logged in, shows the collect dialog that opens login. After login returns,
 * handleLoginResult or handlePersonalSettingCollectGift asks for the status again and joins the
 * activity when the gift can still be collected. The panel is made visible again when a gift
 * dialog's callback runs. LOGIN_GIFT_REQUEST_CODE links the login launch to the result check.
 */
package com.vallemex.oilproject.ui.gift

import android.app.Activity
import android.content.Intent
import android.view.View
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.entity.GiftStateBean
import com.vallemex.oilproject.network.api.GiftVoucherModelApi
import com.vallemex.oilproject.network.api.WelfareModelApi
import com.vallemex.oilproject.ui.account.LoginActivity
import com.vallemex.oilproject.ui.navigation.NavigationActivity
import com.vallemex.oilproject.util.UserInfoUtil
import com.vallemex.oilproject.view.BaseDialog

object LuckyHelper {
    /**
     * goLoginActivity starts login with this code, and handleLoginResult reacts only when this
     * code comes back with RESULT_OK.
     */
    const val LOGIN_GIFT_REQUEST_CODE = 100
    /**
     * These values are matched against GiftStateBean.status. Any other status matches no branch of
     * the when blocks, so no dialog is shown and the panel stays hidden.
     */
    const val TIME_OUT_GIFT = 1//已过期
    const val NO_COLLECT_GIFT = 2//可领取未领取
    const val COLLECTED_GIFT = 3//已领取未使用礼包


    /**
     * callBack gets the collect dialog before login starts, so the caller can keep it and pass it
     * to handleLoginResult to be dismissed later.
     */
    fun addLuckypackageListener(
        llLuckPanel: View,
        openLuckPackage: View,
        exitView: View,
        activity: BaseFragmentActivity,
        callBack: (BaseDialog) -> Unit
    ) {
        openLuckPackage.setOnClickListener {
            llLuckPanel.visibility = View.GONE
            if (UserInfoUtil.isLogin()) {//已登录
                checkFortuneactivityStauts(activity, llLuckPanel) {
                    when (it.status) {
                        TIME_OUT_GIFT, COLLECTED_GIFT -> {
                            showCollectedGiftDialog(activity, it) {
                                llLuckPanel.visibility = View.VISIBLE
                            }
                        }
                        NO_COLLECT_GIFT -> {//可领取未领取
                            showCollectGiftDialog(activity, llLuckPanel) {
                                // Here it is the collect dialog, passed on so that a successful
                                // join dismisses it before the success dialog shows.
                                joinFortuneaActivity(activity, it, llLuckPanel)
                            }
                        }
                    }
                }

            } else {//未登录
                //未领取礼包弹框
                showCollectGiftDialog(activity, llLuckPanel) {
                    callBack(it)
                    goLoginActivity(activity)
                }
            }
        }
        exitView.setOnClickListener {
            llLuckPanel.visibility = View.GONE
        }
    }

    fun checkFortuneactivityStauts(
        activity: BaseFragmentActivity,
        llLuckPanel: View,
        handleResultListener: (bean: GiftStateBean) -> Unit
    ) {
        // Only a success result reaches handleResultListener. Otherwise nothing runs and the panel
        // stays hidden.
        GiftVoucherModelApi().fortuneactivity(activity.bindToLifecycle()) {
            it.success {
                handleResultListener(it)
            }
        }
    }


    /**
     * 首次进入时弹出领取礼包框
     */
    fun showFirstCollectGiftDialog(
        activity: BaseFragmentActivity,
        llLuckPanel: View
    ): BaseDialog? {
        // The flag is reset only when no dialog is shown. When the dialog is shown, isFromLaunch
        // stays true.
        if (NavigationActivity.isFromLaunch && !UserInfoUtil.isLogin()) {
            //从引导页进入并且未登录 提示领取新人礼包
            return showCollectGiftDialog(activity, llLuckPanel) {
                goLoginActivity(activity)
            }
        } else {
            NavigationActivity.isFromLaunch = false
        }
        return null
    }

    private fun goLoginActivity(activity: BaseFragmentActivity) {
        val intent = Intent(activity, LoginActivity::class.java)
        // The extra holds the caller's simple class name. handlePersonalSettingCollectGift treats
        // any non-empty value as a return from login.
        intent.putExtra(LoginActivity.EXTRA_FROM_ACTIVITY, activity.javaClass.simpleName)
        activity.startActivityForResult(intent, LOGIN_GIFT_REQUEST_CODE)
    }

    private fun showCollectGiftDialog(
        activity: BaseFragmentActivity,
        llLuckPanel: View,
        collectListener: (BaseDialog) -> Unit
    ): BaseDialog {
        // The first lambda makes the panel visible again. The trailing lambda hands the dialog to
        // collectListener. The dialog is shown right away and returned.
        return CollectGiftDialog(activity, {
            llLuckPanel.visibility = View.VISIBLE
        }) {
            collectListener(it)
        }.apply { show() }
    }

    fun handleLoginResult(
        activity: BaseFragmentActivity,
        requestCode: Int,
        resultCode: Int,
        dialog: BaseDialog?,
        llLuckPanel: View
    ) {
        // Example: a result with requestCode 100 and RESULT_OK runs the status query. Any other
        // code, or RESULT_CANCELED, does nothing.
        if (requestCode == LOGIN_GIFT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {//登录成功
            GiftVoucherModelApi().fortuneactivity(activity.bindToLifecycle()) {
                it.success {
                    when (it.status) {
                        TIME_OUT_GIFT, COLLECTED_GIFT -> {
                            llLuckPanel.visibility = View.VISIBLE
                            dialog?.dismiss()
                        }
                        NO_COLLECT_GIFT -> {//可领取未领取
                            // dialog may be null, for example when nothing from
                            // addLuckypackageListener was kept. The calls on it are null-safe.
                            joinFortuneaActivity(activity, dialog, llLuckPanel)
                        }
                    }
                }
            }
        }
    }

    private fun joinFortuneaActivity(
        activity: BaseFragmentActivity,
        dialog: BaseDialog?,
        llLuckPanel: View
    ) {
        GiftVoucherModelApi().joinfortuneactivity(activity.bindToLifecycle()) {
            it.success {
                // The collect dialog is closed before the success dialog opens, so the two never
                // stack.
                dialog?.dismiss()
                showCollectGiftSuccessDialog(activity, it) {
                    llLuckPanel.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showCollectGiftSuccessDialog(
        activity: BaseFragmentActivity,
        gift: GiftStateBean,
        onCloseListener: () -> Unit
    ) {
        CollectGiftSuccessDialog(activity, onCloseListener).apply {
            this.gift = gift
            show()
        }
    }

    fun showCollectedGiftDialog(
        activity: BaseFragmentActivity,
        gift: GiftStateBean?,
        onCloseListener: () -> Unit
    ) {
        CollectedGiftDialog(activity, onCloseListener).apply {
            this.gift = gift
            show()
        }
    }

    fun handlePersonalSettingCollectGift(
        activity: BaseFragmentActivity,
        intent: Intent?,
        dialog: BaseDialog?,
        llLuckPanel: View
    ) {
        // A null intent makes isNullOrEmpty true, and .not() turns that into false, so nothing
        // happens. A missing or empty extra also does nothing. Otherwise the code replays a
        // successful login result.
        if (intent?.getStringExtra(LoginActivity.EXTRA_FROM_ACTIVITY).isNullOrEmpty().not()) {//从登录页面
            handleLoginResult(
                activity,
                LOGIN_GIFT_REQUEST_CODE,
                Activity.RESULT_OK,
                dialog,
                llLuckPanel
            )
        }
    }

    fun checkAuthfortune(
        activity: BaseFragmentActivity,
        callBack: (status: Int) -> Unit
    ) {
        WelfareModelApi().authfortune(activity.bindToLifecycle()) {
            it.success {
                // The callback fires only for status 1, so it always receives 1.
                if (it.status == 1) {
                    callBack(it.status)
                }
            }
        }
    }
}
