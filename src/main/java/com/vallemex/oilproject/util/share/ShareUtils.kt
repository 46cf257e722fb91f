package com.vallemex.oilproject.util.share

import android.app.Activity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.vallemex.oilproject.view.ShareCouponDialog

/**
 * Shares web links through the Umeng share SDK, and offers the WeChat/Alipay choice dialog.
 */
object ShareUtils {
    const val COUPON_SHARE_TITLE = "送你一张加油优惠券"
    const val COUPON_SHARE_DESC = "好友送你一张加油优惠券，快来领取吧！"

    /**
     * Shares a link card (title, description, thumbnail from imgUrl) to the given platform.
     */
    fun share(
        media: SHARE_MEDIA,
        activity: Activity,
        title: String,
        desc: String,
        imgUrl: String,
        url: String,
        listener: UMShareListener
    ) {
        val web = UMWeb(url)
        web.setTitle(title)
        web.setDescription(desc)
        if (imgUrl.isNotEmpty()) {
            web.setThumb(UMImage(activity, imgUrl))
        }
        ShareAction(activity)
            .setPlatform(media)
            .withMedia(web)
            .setCallback(listener)
            .share()
    }

    /**
     * Shares a coupon link a friend can open to claim the coupon.
     */
    fun couponShare(media: SHARE_MEDIA, activity: Activity, link: String, listener: UMShareListener) {
        val web = UMWeb(link)
        web.setTitle(COUPON_SHARE_TITLE)
        web.setDescription(COUPON_SHARE_DESC)
        ShareAction(activity)
            .setPlatform(media)
            .withMedia(web)
            .setCallback(listener)
            .share()
    }

    /**
     * Shows the bottom share dialog; onSelect hears the platform picked (WeChat or Alipay).
     */
    fun showShareDialog(activity: Activity, onSelect: (SHARE_MEDIA) -> Unit) {
        ShareCouponDialog(activity, ShareCouponDialog.ShareCallback { media -> onSelect(media) }).show()
    }
}
