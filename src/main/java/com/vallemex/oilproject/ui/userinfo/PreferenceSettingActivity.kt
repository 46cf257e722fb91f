/*
 * Lets the user pick a map or list display, one of four oil options and one of two site sort
 * orders, starting from values stored in SPUtils. An intent extra chooses between a full-screen
 * layout and a dialog layout. Each option group is a set of TextViews whose tags hold the option
 * values, and the chosen one is shown as disabled. Clicks overwrite the matching field, and saving
 * sends all three fields to UserInfoApi. Only on success does it store them through
 * SettingManager, post them on EventBus in dialog mode, and close the screen.
 */
package com.vallemex.oilproject.ui.userinfo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.model.setting.SettingManager
import com.vallemex.oilproject.network.api.UserInfoApi
import com.vallemex.oilproject.ui.account.LoginActivity
import com.vallemex.oilproject.util.WindowUtil
import com.vallemex.oilproject.util.eventbus.PersonalitySettingMessage
import com.vallemex.oilproject.view.TitleView
import com.trello.rxlifecycle2.components.RxActivity
import org.greenrobot.eventbus.EventBus

class PreferenceSettingActivity : RxActivity() {

    /**
     * These three fields are read when the activity is constructed, with defaults when nothing is
     * stored, such as "10" for oil. Click listeners replace them, and the save call sends them as
     * they are.
     */
    private var default_map = SPUtils.getInstance().getString("default_map", "map")
    private var default_oil = SPUtils.getInstance().getString("default_oil", "10")
    private var default_site_sort = SPUtils.getInstance().getString("default_site_sort", "1")

    private var isDialog: Boolean = false
    /**
     * This value is only passed on inside the EventBus message.
     */
    private var witchFromActivity: String? = ""

    companion object {
        const val IS_DIALOG_EXTRA = "is_dialog"

        const val DISPLAY_TYPE = 0
        const val OIL_TYPE = 1
        const val SITE_SORT_TYPE = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must be read before setContentView, because getLayoutId picks the layout from it.
        isDialog = intent.getBooleanExtra(IS_DIALOG_EXTRA, false)
        super.onCreate(savedInstanceState)
        WindowUtil.setTransparentStatusBar(window)
        setContentView(getLayoutId())
        initView()
        witchFromActivity= intent.getStringExtra(LoginActivity.EXTRA_FROM_ACTIVITY)
    }

    @SuppressLint("SetTextI18n")
    fun initView() {

        // Tags are the stored string values. bindDataView compares them with the fields, so a
        // stored value that matches no tag leaves every option in the group enabled.
        val mapDisplayType = arrayOf<TextView?>(
            findViewById<TextView>(R.id.tv_page_type_1)?.apply {
                tag = "map"
            },
            findViewById<TextView>(R.id.tv_page_type_2)?.apply {
                tag = "list"
            }
        )


        val oilType = arrayOf<TextView?>(
            findViewById<TextView>(R.id.tv_oil_1)?.apply {
                tag = "10"
            },
            findViewById<TextView>(R.id.tv_oil_2)?.apply {
                tag = "11"
            },
            findViewById<TextView>(R.id.tv_oil_3)?.apply {
                tag = "12"
            },
            findViewById<TextView>(R.id.tv_oil_4)?.apply {
                tag = "20"
            }
        )


        val siteSort = arrayOf<TextView?>(
            findViewById<TextView>(R.id.tv_type_1)?.apply {
                tag = "1"
            },
            findViewById<TextView>(R.id.tv_type_2)?.apply {
                tag = "2"
            }
        )


        // Each call first wires the click listeners and then marks the stored option as selected.
        setSelect(mapDisplayType, DISPLAY_TYPE)
        setSelect(oilType, OIL_TYPE)
        setSelect(siteSort, SITE_SORT_TYPE)

        findViewById<TitleView>(R.id.title_view)?.run {
            setOnClickRightListener {
                savePersonalitySettings()
            }
        }

        findViewById<TextView>(R.id.personality_setting_save)?.setOnClickListener {
            savePersonalitySettings()
        }

        findViewById<ImageView>(R.id.iv_close_persoanlity_settings)?.setOnClickListener {
            // In dialog mode, closing still posts the current field values, including any unsaved
            // clicks. Nothing is written locally.
            finish()
            refreshPersonlitySetting()
        }
    }

    private fun savePersonalitySettings() {
        val userInfoApi = UserInfoApi()
        // bindToLifecycle ties the request to this activity's lifecycle. Only a success block is
        // set here, so the local save and finish happen only after the server accepts the values.
        userInfoApi.mysettings_save(default_map, default_oil, default_site_sort, bindToLifecycle(),
        {
            success {
                val message: CharSequence = "\u4fee\u6539\u6210\u529f"
                if (message.isNotEmpty()) {
                    ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                    ToastUtils.showCustomLong(R.layout.view_toast)
                        .findViewById<TextView>(R.id.tv_msg).text = message
                }
                savPersonalitySettingsLocal()
                finish()
            }
        })
    }

    /**
     * 本地存储个性化设置信息
     */
    fun savPersonalitySettingsLocal() {
        // The last argument is true on the full-screen page and false in the dialog.
        SettingManager.saveDefaultPersonlitySetting(
            default_map,
            default_oil,
            default_site_sort, !isDialog)
        // Listeners get the saved values only in dialog mode. A full-screen save posts nothing.
        refreshPersonlitySetting()
    }

    private fun refreshPersonlitySetting() {
         if(isDialog){
             EventBus.getDefault().post(PersonalitySettingMessage(default_map, default_oil, default_site_sort, witchFromActivity));
         }
    }

    private fun setSelect(array: Array<TextView?>, type: Int) {
        setAllOnclickListener(array, type)
        bindDataView(type, array)

    }

    private fun bindDataView(type: Int, array: Array<TextView?>) {
        var selectTag = ""
        when (type) {
            DISPLAY_TYPE -> selectTag = default_map
            OIL_TYPE -> selectTag = default_oil
            SITE_SORT_TYPE -> selectTag = default_site_sort
        }
        array.forEach {
            // Selection is shown by disabling a view. For example, default_oil "12" disables
            // tv_oil_3 and enables the other three.
            if (it?.tag == selectTag) {
                it?.isEnabled = false
            } else {
                it?.isEnabled = true
            }
        }
    }


    @SuppressLint("ResourceAsColor")
    private fun setAllOnclickListener(array: Array<TextView?>, type: Int) {
        // Each listener scans its whole group. It disables the clicked view, copies its tag into
        // the field for its type, and re-enables all the others, so one view per group stays
        // disabled. For example, clicking tv_type_2 sets default_site_sort to "2" and enables
        // tv_type_1.
        for (textview in array) {

            textview!!.setOnClickListener {
                for (i in array.indices) {
                    if (array[i] == textview) {
                        textview.isEnabled = false
                        when (type) {
                            // The cast holds because initView sets every tag as a String.
                            DISPLAY_TYPE -> default_map = it.tag as String
                            OIL_TYPE -> default_oil = it.tag as String
                            SITE_SORT_TYPE -> default_site_sort = it.tag as String
                        }

                    } else {
                        array[i]?.isEnabled = true
                    }
                }
            }
        }
    }

    fun getLayoutId(): Int {
        // This works only because onCreate sets isDialog before calling this method.
        return if (isDialog)
            R.layout.dialog_preference_setting
        else
            R.layout.activity_preference_setting
    }
}
