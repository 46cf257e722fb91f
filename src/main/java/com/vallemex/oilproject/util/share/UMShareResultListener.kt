package com.vallemex.oilproject.util.share

import com.blankj.utilcode.util.ToastUtils
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Share outcome listener for the app: a cancelled or failed share is told to the user; a
 * finished share is left to the subclass.
 */
open class UMShareResultListener : UMShareListener {
    override fun onStart(platform: SHARE_MEDIA?) {
    }

    override fun onResult(platform: SHARE_MEDIA?) {
    }

    override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
        ToastUtils.showShort("分享失败")
    }

    override fun onCancel(platform: SHARE_MEDIA?) {
        ToastUtils.showShort("分享已取消")
    }
}
