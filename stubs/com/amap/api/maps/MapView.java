// Stand-in for AMap 3D map SDK (com.amap.api:3dmap) com.amap.api.maps.MapView. The real view is a native
// OpenGL map renderer; this one draws a plain background with a dot per marker (Web Mercator around
// the camera target) so that the screen can be laid out and tested under Robolectric.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private static final String KEY_LAT = "com.amap.api.maps.MapView.lat";
    private static final String KEY_LNG = "com.amap.api.maps.MapView.lng";
    private static final String KEY_ZOOM = "com.amap.api.maps.MapView.zoom";

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AMap map;
    private boolean resumed;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        dotPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        map = new AMap(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState, if any. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            LatLng target = new LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LNG));
            map.restoreCamera(CameraPosition.fromLatLngZoom(target, savedInstanceState.getFloat(KEY_ZOOM)));
        }
    }

    public void onResume() {
        resumed = true;
        invalidate();
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        map.clear();
    }

    /**
     * This does nothing here. In the AMap SDK, this call lets the map free its rendering memory.
     */
    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        CameraPosition position = map.getCameraPosition();
        outState.putDouble(KEY_LAT, position.target.latitude);
        outState.putDouble(KEY_LNG, position.target.longitude);
        outState.putFloat(KEY_ZOOM, position.zoom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition camera = map.getCameraPosition();
        double worldSize = 256D * Math.pow(2D, camera.zoom) * getResources().getDisplayMetrics().density;
        double cx = projectX(camera.target, worldSize);
        double cy = projectY(camera.target, worldSize);
        float radius = 6f * getResources().getDisplayMetrics().density;
        for (Marker marker : map.getMapScreenMarkers()) {
            LatLng p = marker.getPosition();
            if (p == null) {
                continue;
            }
            float x = (float) (getWidth() / 2D + projectX(p, worldSize) - cx);
            float y = (float) (getHeight() / 2D + projectY(p, worldSize) - cy);
            canvas.drawCircle(x, y, radius, dotPaint);
        }
    }

    private static double projectX(LatLng p, double worldSize) {
        return (p.longitude + 180D) / 360D * worldSize;
    }

    private static double projectY(LatLng p, double worldSize) {
        double sin = Math.sin(Math.toRadians(Math.max(-85D, Math.min(85D, p.latitude))));
        return (0.5D - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
