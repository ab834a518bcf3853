// Stand-in for Google Play services, which cannot run here (no Play services app on the test device); see README.md.
package com.google.android.gms.location.places;

import java.util.Locale;

public class Place {
    private final CharSequence address;
    private final Locale locale;
    private final LatLng latLng;

    public Place(CharSequence address, Locale locale, LatLng latLng) {
        this.address = address;
        this.locale = locale;
        this.latLng = latLng;
    }

    public CharSequence getAddress() {
        return address;
    }

    /** May be null. */
    public Locale getLocale() {
        return locale;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
