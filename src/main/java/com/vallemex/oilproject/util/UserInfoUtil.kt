/*
 * Keeps the user as a JSON string in SharedPreferences, with a lazily parsed copy in memory.
 * saveUserInfo writes the JSON and then re-parses it into the cache, so getUser returns the latest
 * save. Login state depends only on a stored token.
 */
package com.vallemex.oilproject.util

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.UserInfoBean

object UserInfoUtil {
    private var userInfoBean: UserInfoBean? = null
    /**
     * Java callers see this as user() through JvmName, separate from getUser().
     */
    val user: UserInfoBean @JvmName("user") get() = getUser()

    fun getUser(): UserInfoBean {
        //如果没有则向SP要
        if (userInfoBean == null) {
            //拿到用户对象
            userInfoBean = Gson().fromJson(SPUtils.getInstance().getString("user_info"), UserInfoBean::class.java)
        }
        // When nothing is stored, Gson returns null for the empty string and this !! throws.
        return userInfoBean!!
    }

    fun saveUserInfo(info: String) {
        SPUtils.getInstance().put("user_info", info)
        updateUserInfo()
    }

    fun saveUserInfo(userInfoBean: UserInfoBean) {
        val info = Gson().toJson(userInfoBean)
        SPUtils.getInstance().put("user_info", info)
        updateUserInfo()
    }

    fun updateUserInfo() {
        userInfoBean = Gson().fromJson(SPUtils.getInstance().getString("user_info"), UserInfoBean::class.java)
    }

    fun isLogin(): Boolean = !SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()

    fun parseUserInfoBean(it: String,isSave:Boolean): UserInfoBean {
        // The payload is decrypted with DesUtil in CBC mode before it is parsed as JSON.
        val data = DesUtil.decrypt_CBC(it, "DES_KEY_PLACEHOLDER")
        if (isSave) {
            // Only SharedPreferences is written here; the cached bean stays as it was until
            // updateUserInfo or saveUserInfo runs.
            SPUtils.getInstance().put("user_info", data)
        }
        return Gson().fromJson(data, UserInfoBean::class.java)
    }

}
