package com.welrevik.abha.avengersapp;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application, which holds the one Volley request queue that the screens add to.
 */
public class ApplicationController extends Application {
    private static ApplicationController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance gives null until this runs.
        mInstance = this;
    }

    /**
     * Only the read is synchronized; the instance itself is set in onCreate.
     */
    public static synchronized ApplicationController getInstance() {
        return mInstance;
    }

    /**
     * Makes the queue on first use and keeps it.
     */
    public RequestQueue getRequestQueue() {
        // The check and creation are not synchronized, so the queue is one per process only while
        // callers share a thread.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }
}
