// Stand-in for Google Play services, which cannot run here (no Play services app on the test device); see README.md.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
