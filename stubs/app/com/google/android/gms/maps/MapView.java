/*
 * Stand-in for the Maps SDK's MapView, because the served Maps SDK needs Google Play services,
 * which no machine here has. A plain view for layouts: it owns one GoogleMap stand-in, hands it to
 * getMapAsync callbacks on the main thread, and draws the markers as dots around the camera target.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GoogleMap map = new GoogleMap(this::postInvalidate);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xF0));
        markerPaint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mainHandler.post(() -> callback.onMapReady(map));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) return;
        // degrees across the view width at the camera's zoom
        double span = 360 / Math.pow(2, map.getCameraZoom());
        LatLng target = map.getCameraTarget();
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (Marker marker : map.getMarkers()) {
            float x = (float) (width / 2.0 + (marker.getPosition().longitude - target.longitude) / span * width);
            float y = (float) (height / 2.0 - (marker.getPosition().latitude - target.latitude) / span * width);
            canvas.drawCircle(x, y, radius, markerPaint);
        }
    }
}
