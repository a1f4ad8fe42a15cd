/*
 * Gives the device's last known position from Android's location service through one shared
 * instance. init must run first with a context, because getLocation reads the manager that init
 * stores.
 */
package com.nearbybusinesses.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GaoDeMapUtil {
    private static final GaoDeMapUtil instance = new GaoDeMapUtil();
    private LocationManager locationManager;

    public static GaoDeMapUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The phone's last known position as "lng,lat", empty when it has none. */
    @SuppressLint("MissingPermission")
    public String getLocation() {
        try {
            // Walks only the enabled providers, in the order the manager lists them, and returns
            // the first cached fix. No new fix is requested.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) return location.getLongitude() + "," + location.getLatitude();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }
}
