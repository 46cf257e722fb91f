// Stand-in for AMap 3D map SDK (com.amap.api:3dmap) com.amap.api.maps.model.BitmapDescriptor: a marker
// image, held either as a rendered Bitmap or as a drawable resource id (0 = the default marker).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The rendered image, or null when the descriptor names a resource or the default marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Stand-in accessor: the drawable resource id given to fromResource, 0 otherwise. */
    public int getResourceId() {
        return resourceId;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
