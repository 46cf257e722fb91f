package com.vallemex.oilproject.util

import com.blankj.utilcode.util.SPUtils
import com.vallemex.oilproject.constant.SPConstant

/**
 * 描述：用于判断用户状态的工具
 */
object UserUtil {

    /**
     * 根据是否存在token来判断用户是否已经登录
     * 如果不存在，代表用户未登录 则返回false
     * 否则存在，代表用户已登录   则返回true
     */
    fun isLogin() =  !SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()


}
