// Stand-in for Google Play services, which cannot run here (no Play services app on the test device); see README.md.
package com.google.android.gms.location.places;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
