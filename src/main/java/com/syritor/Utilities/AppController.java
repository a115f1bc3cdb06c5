/*
 * Sets up shared state when the process starts. It keeps a static reference for getInstance, the
 * single Volley queue that screens add their requests to, and DatabaseHolder's readable quotes
 * database.
 */
package com.syritor.Utilities;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.ui.DatabaseHolder;

/**
 * The application: holds the one Volley queue and opens the bundled quotes database.
 */
public class AppController extends Application {
    public static AppController instance;
    public RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestQueue = Volley.newRequestQueue(this);
        DatabaseHolder.instance = new DatabaseHolder(this);
        DatabaseHolder.instance.database = DatabaseHolder.instance.helper.getReadableDatabase();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
