package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK: keeps the hits its trackers send and logs them, under the tag
 * "GAv4", when dispatched. Nothing leaves the device.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private final List<Map<String, String>> pending = new ArrayList<>();

    /**
     * The context is ignored here, while the SDK's instance is built from it.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    synchronized void keep(Map<String, String> hit) {
        pending.add(hit);
    }

    public synchronized void dispatchLocalHits() {
        for (Map<String, String> hit : pending) {
            Log.i("GAv4", hit.toString());
        }
        pending.clear();
    }
}
