// Stand-in for AMap 3D map SDK (com.amap.api:3dmap) com.amap.api.maps.AMap, the map controller of a
// MapView. The real SDK is a native renderer that cannot run under Robolectric; this one keeps the
// markers and the camera in memory and fires the same listeners. No tiles, no gestures: a tap on a
// marker or on the map is simulated with performMarkerClick / performMapClick (stand-in only).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public static final float MIN_ZOOM = 3f;
    public static final float MAX_ZOOM = 20f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final ArrayList<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable redraw;
    // The SDK's initial camera: Tian'anmen, Beijing, zoom 10.
    private CameraPosition cameraPosition =
            new CameraPosition(new LatLng(39.90923D, 116.397428D), 10f, 0f, 0f);
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private boolean myLocationEnabled;

    /** Made by MapView; redraw is run whenever something drawn changes (may be null). */
    AMap(Runnable redraw) {
        this.redraw = redraw;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    /** A new list of the markers on the map (the stand-in treats every marker as on screen). */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** Removes every marker. */
    public void clear() {
        for (Marker marker : new ArrayList<Marker>(markers)) {
            marker.remove();
        }
        markers.clear();
        invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Stand-in only: what a user's tap on the marker does. The click listener is asked first; when it
     * is absent or returns false the marker's info window is shown, as in the SDK.
     * Returns the listener's answer (false without a listener).
     */
    public boolean performMarkerClick(Marker marker) {
        if (marker == null || !markers.contains(marker)) {
            return false;
        }
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!consumed) {
            marker.showInfoWindow();
        }
        return consumed;
    }

    /** Stand-in only: what a user's tap on the map at latLng does. */
    public void performMapClick(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    /** Stand-in internal, called by Marker.remove(). */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        invalidate();
    }

    /** Stand-in internal: asks the MapView to redraw. */
    public void invalidate() {
        if (redraw != null) {
            redraw.run();
        }
    }

    void restoreCamera(CameraPosition position) {
        this.cameraPosition = position;
    }

    private void changeCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        CameraPosition next = update.applyTo(cameraPosition);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        cameraPosition = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
            cameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }
}
