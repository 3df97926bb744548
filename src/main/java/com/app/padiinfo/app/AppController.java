/*
 * An Application subclass that stores itself in a static field on creation and hands out lazily
 * built Volley objects and one AppPreferences instance. getInstance returns null until onCreate
 * has run. The image loader is built on the same request queue, so image and API requests share
 * one queue.
 */
package com.app.padiinfo.app;

import android.app.Activity;
import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.app.padiinfo.R;
import com.app.padiinfo.util.AppPreferences;
import com.app.padiinfo.util.BitmapLruCache;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: one Volley queue, one image loader and one preferences store for the whole app.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    public enum TrackerId {
        APP_TRACKER
    }

    private static AppController instance;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private AppPreferences preferences;
    private Map<TrackerId, Tracker> trackers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = new AppPreferences(this);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Built on first use from the application context, so the queue outlives any activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), new BitmapLruCache());
        }
        return imageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, so RequestQueue.cancelAll(TAG) would match all of them.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    // The site config: menu type, categories and custom menu.
    public AppPreferences getConfig() {
        // Returns the same object as getPrefManager, so the config and the user settings live in
        // one store.
        return preferences;
    }

    // The user's own settings.
    public AppPreferences getPrefManager() {
        return preferences;
    }

    public synchronized Tracker getTracker(Activity activity, TrackerId trackerId) {
        // Keeps one tracker per id, made on the first call with the ga_tracking_id string and
        // reused after that; the method is synchronized, so two callers cannot create two
        // trackers.
        if (!trackers.containsKey(trackerId)) {
            trackers.put(trackerId, GoogleAnalytics.getInstance(activity)
                    .newTracker(getString(R.string.ga_tracking_id)));
        }
        return trackers.get(trackerId);
    }
}
