/*
 * Shows and saves the user's push-notification preferences through one master switch and three
 * sub-switches. Each switch's state lives in a string field, "1" for on and "2" for off. The
 * fields are filled from SpUtilImprove when the screen opens, and the switches are set from them.
 * Any toggle first updates its own field, then submits all four fields together through
 * UserInfoApi. On success the four values go to SettingManager, and on failure the toggled state
 * is flipped back.
 */
package com.vallemex.oilproject.ui.userinfo

import android.view.View
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.model.setting.SettingManager
import com.vallemex.oilproject.network.api.UserInfoApi
import com.vallemex.oilproject.util.sp.SpUtilImprove
import com.vallemex.oilproject.view.CheckView
import kotlinx.android.synthetic.main.activity_push_setting.*

class PushSettingActivity : BaseFragmentActivity() {

    private val mApi by lazy { UserInfoApi() }
    // Field-to-view mapping: switchStr is cv_switch, activityStr is cv_activity, infoStr is
    // cv_time and timeStr is cv_hint, both when loading and in the listeners.
    var switchStr = ""
    var activityStr = ""
    var infoStr = ""
    var timeStr = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_push_setting
    }

    override fun initView() {
        // Saved state is loaded before the listeners are set, so all four fields hold values
        // before any toggle submits them.
        initPushStauts()
        setOnCheckChangeListeners()
    }

    private fun setOnCheckChangeListeners() {
        cv_switch.setOnCheckChangeListener {
            cv_switch.switchPush(it) { state ->
                switchStr = state.toString()
                // switchPush runs this lambda before submit, so turning the master off sends "2"
                // for all four flags in the same request.
                if (state == 2) {
                    setAllSubOff()
                    ll_switch.visibility = View.GONE
                } else {
                    ll_switch.visibility = View.VISIBLE
                }
            }

        }
        cv_activity.setOnCheckChangeListener {
            cv_activity.switchPush(it) { state ->
                activityStr = state.toString()
            }
        }
        cv_time.setOnCheckChangeListener {
            cv_time.switchPush(it) { state ->
                infoStr = state.toString()
            }
        }
        cv_hint.setOnCheckChangeListener {
            cv_hint.switchPush(it) { state ->
                timeStr = state.toString()
            }
        }
    }

    private fun setAllSubOff() {
        cv_activity.setCheck(false)
        cv_hint.setCheck(false)
        cv_time.setCheck(false)
        activityStr = 2.toString()
        infoStr = 2.toString()
        timeStr = 2.toString()
    }

    private fun initPushStauts() {
        // These four preference keys feed the fields in the same order they are sent to the API.
        val pushStauts = SpUtilImprove.getInt("accept_msg_push")
        val pushActivity = SpUtilImprove.getInt("accept_msg_push_activity")
        val pushMsg = SpUtilImprove.getInt("accept_msg_push_info")
        val pushNecessary = SpUtilImprove.getInt("accept_msg_push_coupontime")
        switchStr = pushStauts.toString()
        activityStr = pushActivity.toString()
        infoStr = pushMsg.toString()
        timeStr = pushNecessary.toString()
        setCheckStauts(switchStr.toInt(), cv_switch)
        setCheckStauts(activityStr.toInt(), cv_activity)
        setCheckStauts(infoStr.toInt(), cv_time)
        setCheckStauts(timeStr.toInt(), cv_hint)
    }

    /**
     * 设置view的开关状态
     */
    private fun setCheckStauts(status: Int, view: CheckView) {
        // Only 1 counts as on; any other value, such as 2, unchecks the view, and for the master
        // switch it also hides ll_switch.
        if (status == 1) {
            view.setCheck(true)
            if (view.id == R.id.cv_switch) {
                ll_switch.visibility = View.VISIBLE
            } }
        else {
            view.setCheck(false)
            if (view.id == R.id.cv_switch) {
                ll_switch.visibility = View.GONE
            }
        }
    }

    /**
     * 设置开关改变状态
     */
    private fun CheckView.switchPush(it: Boolean,method: (Int) -> Unit) {
        // For example, checking gives 1 and unchecking gives 2.
        val switchStatus = if(it) 1 else 2
        // The field is updated before submit because submit sends the four fields and does not use
        // this state.
        method(switchStatus)
        submit(this, switchStatus,method)
    }

    /**
     * 提交接口,失败后还原原状态
     * @param view
     * @param state 开关状态 1为开,2为关
     */
    private fun submit(view: CheckView, state: Int, failMethod: (Int) -> Unit) {
        mApi.mysettings_msgpush_save(
            switchStr,
            activityStr,
            infoStr,
            timeStr,
            bindToLifecycle()
        ) {

            success {
                // SettingManager stores the same four values that were just sent.
                SettingManager.savePushSetting(switchStr.toInt(),activityStr.toInt(),infoStr.toInt(),timeStr.toInt())
            }
            fail {
                // On failure, flips the state back and reapplies it to both the string and the
                // view, so the UI matches what was last saved. The master switch also cleared the
                // sub-switches, so all of them are read back from the saved settings.
                val status = if (state == 1) {
                    // For example, a failed attempt to turn a switch on (state 1) restores it to
                    // 2.
                    2
                } else {
                    1
                }
                failMethod(status)
                view.setCheck(status == 1)
                if (view == cv_switch) initPushStauts()
            }
        }
    }
}
