// Stand-in for Umeng share SDK (com.umeng.socialize) com.umeng.socialize.ShareAction. Sharing is a social
// service (WeChat/Alipay apps) that cannot run here: share() records the action (getLastShare, stand-in
// only) and reports onStart then onResult to the callback, as a completed share would.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static ShareAction lastShare;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMImage image;
    private String text;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** Stand-in only: the last action whose share() ran, or null. */
    public static ShareAction getLastShare() {
        return lastShare;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        lastShare = this;
        if (callback == null) {
            return;
        }
        if (platform == null) {
            callback.onError(null, new IllegalStateException("no share platform set"));
            return;
        }
        callback.onStart(platform);
        callback.onResult(platform);
    }

    public Activity getActivity() {
        return activity;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getWeb() {
        return web;
    }

    public UMImage getImage() {
        return image;
    }

    public String getText() {
        return text;
    }
}
