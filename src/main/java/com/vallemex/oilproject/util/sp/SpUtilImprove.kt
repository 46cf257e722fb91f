package com.vallemex.oilproject.util.sp

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.vallemex.oilproject.application.OMApp

/**
 * Typed access to the app's default preferences file (the one SPUtils uses). Per-user entries
 * are stored under "<userId>_<key>".
 */
object SpUtilImprove {

    private val sp: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(OMApp.getInstance())

    private fun userKey(userId: Int, key: String) = "${userId}_$key"

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    /** -1 when nothing is stored. */
    fun getInt(key: String): Int = sp.getInt(key, -1)

    fun putInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun putString(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    /** true until the flag has been set for this user (CourseHelper: "not shown yet"). */
    fun getUserBoolean(userId: Int, key: String): Boolean = sp.getBoolean(userKey(userId, key), true)

    fun putUserBoolen(userId: Int, key: String, value: Boolean) {
        sp.edit().putBoolean(userKey(userId, key), value).apply()
    }

    fun getUserString(userId: Int, key: String): String = sp.getString(userKey(userId, key), "") ?: ""

    fun putUserString(userId: Int, key: String, value: String) {
        sp.edit().putString(userKey(userId, key), value).apply()
    }

    fun removeUserString(userId: Int, key: String) {
        sp.edit().remove(userKey(userId, key)).apply()
    }
}
