// Stand-in for Google Play services, which cannot run here (no Play services app on the test device); see README.md.
package com.google.android.gms.common.api;

/** Names an API a GoogleApiClient is built with; the stand-in only carries it. */
public class Api {
}
