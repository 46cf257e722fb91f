// Stand-in for AMap 3D map SDK (com.amap.api:3dmap) com.amap.api.maps.model.Marker: a marker placed on
// a com.amap.api.maps.AMap (stand-in) by AMap.addMarker.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
    private static int nextId = 0;

    private final String id;
    private final AMap map;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private float anchorU;
    private float anchorV;
    private Object object;
    private boolean infoWindowShown;
    private boolean removed;

    /** Made by AMap.addMarker; the map keeps the marker until remove() or destroy(). */
    public Marker(AMap map, MarkerOptions options) {
        this.id = "Marker" + (nextId++);
        this.map = map;
        setMarkerOptions(options);
    }

    public String getId() {
        return id;
    }

    /** Replaces position, icon, title, snippet and anchor with those of the options. */
    public void setMarkerOptions(MarkerOptions options) {
        if (options == null) {
            return;
        }
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        changed();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        if (!removed) {
            infoWindowShown = true;
        }
    }

    /** Takes the marker off its map. */
    public void remove() {
        if (!removed) {
            removed = true;
            infoWindowShown = false;
            if (map != null) {
                map.removeMarker(this);
            }
        }
    }

    /** Takes the marker off its map and drops its icon. */
    public void destroy() {
        remove();
        icon = null;
        object = null;
    }

    private void changed() {
        if (map != null && !removed) {
            map.invalidate();
        }
    }
}
