// Stand-in for Google Play services, which cannot run here (no Play services app on the test device); see README.md.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.LatLng;
import com.google.android.gms.location.places.Place;

import java.util.Locale;

public class PlacePicker {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    // Extras of the picker's result Intent.
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    /** Optional, a BCP 47 language tag such as "en-IN". */
    public static final String EXTRA_LOCALE = "locale";

    public static class IntentBuilder {
        /** The Intent that asks a picker for a place. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE);
        }
    }

    /** The place a picker put in its result Intent. */
    public static Place getPlace(Context context, Intent data) {
        String locale = data.getStringExtra(EXTRA_LOCALE);
        return new Place(data.getStringExtra(EXTRA_ADDRESS),
                locale == null ? null : Locale.forLanguageTag(locale),
                new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0), data.getDoubleExtra(EXTRA_LONGITUDE, 0)));
    }
}
