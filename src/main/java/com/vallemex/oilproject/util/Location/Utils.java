/*
 * Keeps AMap station markers in step with a list of StationBean records. Each station shows one
 * marker titled with its id, carrying an icon view with its brand image and display text. Markers
 * titled "current" or "center" are never removed. showStationMarkers reads the on-screen markers
 * into the static markers list, removes stale station markers, rebuilds changed ones and adds
 * missing ones. It then copies the result into lastMarkers, which the next call without map
 * movement uses to decide what to remove. removeMarkers takes station markers off the map and
 * empties the working list.
 */
package com.vallemex.oilproject.util.Location;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.vallemex.oilproject.R;
import com.vallemex.oilproject.entity.StationBean;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Working list, replaced on every showStationMarkers call by the map's current on-screen
     * markers.
     */
    private static ArrayList<Marker> markers = new ArrayList<Marker>();
    /**
     * Snapshot of the working list after the last call that completed without an exception.
     */
    public static ArrayList<Marker> lastMarkers = new ArrayList<Marker>();

    public static void showStationMarkers(AMap aMap, List<StationBean> mStationList, Activity context, boolean mapMove) {

        final BitmapDescriptor mCutStationDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_market_normal5);

        // The working list is the map's own screen-marker list cast to ArrayList, so it includes
        // the "current" and "center" markers.
        markers = (ArrayList<Marker>) aMap.getMapScreenMarkers();

        try {
            // When the map has moved, every titled station marker on screen is removed, so each
            // station in the new list is added fresh below.
            if (mapMove) {
                // Walking indexes downward keeps the indexes not yet visited valid after
                // remove(a).
                for (int a = markers.size() - 1; a >= 0; a--) {
                    final Marker temp = markers.get(a);

                    if (temp.getTitle() != null && !temp.getTitle().equals("current") && !temp.getTitle().equals("center")) {
                        temp.remove();
                        temp.destroy();
                        markers.remove(a);
                    }
                }
            } else {
                // Without map movement, a previous marker survives only if its title equals some
                // new station's id as a string.
                for (int a = lastMarkers.size() - 1; a >= 0; a--) {
                    final Marker temp = lastMarkers.get(a);

                    if (temp.getTitle() != null && !temp.getTitle().equals("current") && !temp.getTitle().equals("center")) {
                        boolean found = false;
                        for (int i = 0; i < mStationList.size(); i++) {

                            if (temp.getTitle().equals(mStationList.get(i).getId() + "")) {
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            temp.remove();
                            temp.destroy();
                            lastMarkers.remove(a);
                            // The stale marker is also dropped from the working list so the
                            // matching loop below cannot reuse it.
                            markers.remove(temp);
                        }


                    }
                }
            }
            // Stations are matched to markers by title: a station with id 42 looks for a marker
            // titled "42".
            for (int i = mStationList.size() - 1; i >= 0; i--) {

                int a = -1;
                boolean found = false;
                for (int b = markers.size() - 1; b >= 0; b--) {
                    Marker temp = markers.get(b);

                    // Untitled markers are skipped here, as in the removal loops above.
                    if (temp.getTitle() != null && !temp.getTitle().equals("current") && !temp.getTitle().equals("center")) {
                        if (temp.getTitle().equals(mStationList.get(i).getId() + "")) {
                            a = b;
                            found = true;
                            break;
                        }
                    }

                }

                if (found) {
                    // 已存在的标记仅在显示信息变化时更新
                    if (!(mStationList.get(i).getSite_show_infor() + "").equals(markers.get(a).getSnippet())) {
                        MarkerOptions markerOption = new MarkerOptions();

                        markerOption.icon(mCutStationDescriptor);
                        View view1 = context.getLayoutInflater().inflate(R.layout.mymarker, null);
                        ImageView imageView = (ImageView) view1.findViewById(R.id.imageView1);

                        // Brand ids 1 to 4 and 999 pick a marker image; any other id keeps the
                        // image inflated from the layout.
                        switch (mStationList.get(i).getOil_brand_id()) {
                            case 1:
                                imageView.setImageResource(R.drawable.ic_market_normal1);
                                break;
                            case 2:
                                imageView.setImageResource(R.drawable.ic_market_normal3);
                                break;
                            case 3:
                                imageView.setImageResource(R.drawable.ic_market_normal2);
                                break;
                            case 4:
                                imageView.setImageResource(R.drawable.ic_market_normal4);
                                break;
                            case 999:
                                imageView.setImageResource(R.drawable.ic_market_normal5);
                                break;
                        }
                        TextView mTvVal = (TextView) view1.findViewById(R.id.marker_tv_val);
                        // An update whose display text is blank after trimming hides the text view
                        // instead of showing an empty label.
                        if (("" + mStationList.get(i).getSite_show_infor()).trim().length() == 0) {
                            mTvVal.setVisibility(View.GONE);
                        } else {
                            mTvVal.setVisibility(View.VISIBLE);
                            mTvVal.setText(mStationList.get(i).getSite_show_infor() + "");
                        }
                        markerOption.position(new LatLng(mStationList.get(i).getLatitude(), mStationList.get(i).getLongitude()));
                        markerOption.icon(BitmapDescriptorFactory.fromView(view1));
                        // Reusing the existing marker keeps its place in the working list, so
                        // lastMarkers still contains it after this call.
                        markers.get(a).setMarkerOptions(markerOption);
                        markers.get(a).setTitle(mStationList.get(i).getId() + "");
                        // The station record is attached to the marker so that code handling a
                        // marker can read it back with getObject.
                        markers.get(a).setObject(mStationList.get(i));
                        markers.get(a).setSnippet(mStationList.get(i).getSite_show_infor() + "");

                    }
                } else {

                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.icon(mCutStationDescriptor);
                    View view = context.getLayoutInflater().inflate(R.layout.mymarker, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
                    switch (mStationList.get(i).getOil_brand_id()) {
                        case 1:
                            imageView.setImageResource(R.drawable.ic_market_normal1);
                            break;
                        case 2:
                            imageView.setImageResource(R.drawable.ic_market_normal3);
                            break;
                        case 3:
                            imageView.setImageResource(R.drawable.ic_market_normal2);
                            break;
                        case 4:
                            imageView.setImageResource(R.drawable.ic_market_normal4);
                            break;
                        case 999:
                            imageView.setImageResource(R.drawable.ic_market_normal5);
                            break;
                    }
                    TextView mTvVal = (TextView) view.findViewById(R.id.marker_tv_val);
                    // On this path the text is set without the blank check used when updating.
                    mTvVal.setText(mStationList.get(i).getSite_show_infor() + "");
                    markerOption.position(new LatLng(mStationList.get(i).getLatitude(), mStationList.get(i).getLongitude()));
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                    Marker m = aMap.addMarker(markerOption);
                    m.setTitle(mStationList.get(i).getId() + "");
                    m.setObject(mStationList.get(i));
                    // The snippet stores the shown text so the next call can tell whether this
                    // marker needs rebuilding.
                    m.setSnippet(mStationList.get(i).getSite_show_infor() + "");
                    markers.add(m);
                }

            }

            // Reached only when no exception occurred; otherwise the catch below ends the call and
            // lastMarkers keeps its previous contents.
            lastMarkers.clear();
            lastMarkers.addAll(markers);
        } catch (Exception e) {

        }
    }


    /**
     * Only station markers are taken off the map, but the whole working list is cleared. The
     * "current" and "center" markers stay on the map, and lastMarkers is left as it was.
     */
    public static void removeMarkers() {
        for (int a = 0; a < markers.size(); a++) {
            Marker temp = markers.get(a);
            if (temp.getTitle() != null && !temp.getTitle().equals("current") && !temp.getTitle().equals("center")) {
                temp.remove();
                temp.destroy();
            }
        }
        markers.clear();
    }
}
