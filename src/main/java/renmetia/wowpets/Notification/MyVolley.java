/*
 * Lazily created process-wide holder for one Volley RequestQueue. The queue is built from the
 * application context, so the activity passed to the first getInstance call is not kept alive.
 */
package renmetia.wowpets.Notification;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyVolley {
    private static MyVolley mInstance;
    private RequestQueue mRequestQueue;

    private MyVolley(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized MyVolley getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyVolley(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}
