// Stand-in for Umeng share SDK (com.umeng.socialize) com.umeng.socialize.bean.SHARE_MEDIA: share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, ALIPAY, QQ
}
