// Stand-in for Umeng share SDK (com.umeng.socialize) com.umeng.socialize.media.UMImage: an image to share,
// given by url or by drawable resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;
    private final int resourceId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resourceId = 0;
    }

    public UMImage(Context context, int resourceId) {
        this.url = null;
        this.resourceId = resourceId;
    }

    /** The image url, or null for a resource image. */
    public String toUrl() {
        return url;
    }

    /** Stand-in accessor: the drawable resource id, 0 for a url image. */
    public int getResourceId() {
        return resourceId;
    }
}
