/*
 * Stand-in for the Maps SDK's GoogleMap (see MapView for why). It keeps the markers, the camera
 * and the settings the screens give it, so what a screen shows can be read back
 * (getMarkers, getCameraTarget). Camera moves are instant. Markers are drawn, not tapped, and the
 * view draws without padding.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable onChange;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = MIN_ZOOM;
    private float maxZoomPreference = MAX_ZOOM;
    private boolean myLocationEnabled;

    GoogleMap(Runnable onChange) {
        this.onChange = onChange;
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        Marker marker = new Marker(options);
        markers.add(marker);
        onChange.run();
        return marker;
    }

    public void clear() {
        markers.clear();
        onChange.run();
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = clampZoom(update.bounds != null ? zoomToFit(update.bounds) : update.zoom);
        onChange.run();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** True when the style is valid JSON (a list of style rules) or null (default style). */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setMaxZoomPreference(float maxZoom) {
        maxZoomPreference = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, maxZoom));
        cameraZoom = clampZoom(cameraZoom);
    }

    public void setPadding(int left, int top, int right, int bottom) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    // Zoom level at which the larger side of the bounds spans the world width divided by 2^zoom.
    private static float zoomToFit(LatLngBounds bounds) {
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        return span <= 0 ? MAX_ZOOM : (float) (Math.log(360 / span) / Math.log(2));
    }

    private float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(maxZoomPreference, zoom));
    }
}
