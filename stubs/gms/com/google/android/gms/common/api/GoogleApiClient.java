// Stand-in for Google Play services, which cannot run here (no Play services app on the test device); see README.md.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final ConnectionCallbacks callbacks;

    GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    /** Reports onConnected(null) to the callbacks, posted on the main looper. */
    public void connect() {
        if (callbacks == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbacks.onConnected(null);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final ConnectionCallbacks callbacks;

        public Builder(Context context) {
            this(context, null, null);
        }

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failed) {
            this.context = context;
            this.callbacks = callbacks;
        }

        public Builder addApi(Api api) {
            return this;
        }

        /** The stand-in never fails and never connects on its own, so nothing is managed. */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener failed) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }
}
