/*
 * Stand-in for the Maps SDK's MapsInitializer (see MapView for why): nothing to load, so it always succeeds
 * (0 is ConnectionResult.SUCCESS).
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
