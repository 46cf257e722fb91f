package com.vallemex.oilproject.util.share

import com.blankj.utilcode.util.ToastUtils
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Share listener that also tells the user a share went through.
 */
class DefaultUMShareResultListener : UMShareResultListener() {
    override fun onResult(platform: SHARE_MEDIA?) {
        ToastUtils.showShort("分享成功")
    }
}
