package com.zallavan.webotel.BasicOrder;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

// The app's one Volley request queue.
public class VolleyLibrary {

    private static VolleyLibrary mInstance;
    private RequestQueue mRequestQueue;

    private VolleyLibrary(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * synchronized keeps two threads from building two queues, and the application context keeps
     * the queue from holding an activity.
     */
    public static synchronized VolleyLibrary getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyLibrary(context.getApplicationContext());
        }
        return mInstance;
    }

    // tag marks the request; shouldCache false keeps a GET action from being answered out of the cache
    public <T> void addToRequestQueue(Request<T> req, String tag, boolean shouldCache) {
        req.setTag(tag);
        req.setShouldCache(shouldCache);
        mRequestQueue.add(req);
    }
}
