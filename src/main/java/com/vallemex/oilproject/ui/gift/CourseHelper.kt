/*
 * Shows a course dialog only while the stored per-user flag for the given type is true, then
 * clears that flag, and returns whether the dialog was shown.
 */
package com.vallemex.oilproject.ui.gift

import android.app.Activity
import com.vallemex.oilproject.network.WebUrlConstant
import com.vallemex.oilproject.util.UserInfoUtil
import com.vallemex.oilproject.util.sp.SpUtilImprove

/**
 * @Description: 课程帮助类
 */
object CourseHelper {
    /**
     * 显示课程弹窗
     */
    fun showCourseDialog(activity: Activity, type: String, url: String): Boolean {
        val user = UserInfoUtil.getUser()
        //该类型课程弹窗是否还未显示过
        val flag = SpUtilImprove.getUserBoolean(user.id, type)
        // Once this branch runs, the flag is false, so a second call with the same user and type
        // returns false.
        if (flag) {
            GiftCourseDialog(
                activity,
                WebUrlConstant.TIXIAN_COURSE_URL
            ) {
                dismiss()
            }.loadUrl(url).show()
            SpUtilImprove.putUserBoolen(
                user.id, type, false
            )
            return true
        }
        return false
    }
}
