package com.app.padiinfo.util;

import android.app.Activity;
import android.util.Log;

import com.app.padiinfo.app.AppController;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Static helper class to use Google Analytics v4 tracking.
 */
public final class AnalyticsTracker {

    /**
     * Gets Google Analytics tracker
     *
     * @param activity an activity calling this method
     * @param trackerId the tracker id to be used
     * @return the tracker
     */
    private static Tracker getTracker(Activity activity, AppController.TrackerId trackerId) {
        // The cast requires the application class to be AppController; any other Application
        // subclass makes this throw ClassCastException.
        return ((AppController) activity.getApplication())
                .getTracker(activity, trackerId);
    }

    /**
     * Initializes Google Analytics tracker for an activity.
     *
     * @param activity an activity calling this method
     * @param trackerId the tracker id to be used
     * @param activityName an activity name to be tracked
     */
    public static void initTracker(Activity activity, AppController.TrackerId trackerId, String activityName) {
        // String concatenation turns a null activityName into "null" in the log line instead of
        // failing here.
        Log.d("GAv4 Tracker", activityName + " now initialize");
        Tracker tracker = getTracker(activity, trackerId);
        tracker.setScreenName(activityName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        GoogleAnalytics.getInstance(activity).dispatchLocalHits();
    }

    /**
     * Sends an event tracking to the tracker
     *
     * @param activity an activity calling this method
     * @param trackerId the tracker id to be used
     * @param eventCategory the unique identification of this event
     * @param eventAction the action taken
     * @param eventLabel the event label
     */
    public static void sendEvent(Activity activity, AppController.TrackerId trackerId, String eventCategory, String eventAction, String eventLabel) {
        // The tracker is fetched from AppController on every event; this class keeps no reference
        // to it.
        getTracker(activity, trackerId).send(new HitBuilders.EventBuilder()
                .setCategory(eventCategory)
                .setAction(eventAction)
                .setLabel(eventLabel)
                .build());
    }

    /**
     * Initializes the default app tracker.
     *
     * @param activity the activity calling this method
     * @param activityName an activity name to be tracked
     */
    public static void initDefaultTracker(Activity activity, String activityName) {
        // Both default helpers always target APP_TRACKER; use the overloads taking a TrackerId for
        // any other tracker.
        initTracker(activity, AppController.TrackerId.APP_TRACKER, activityName);
    }

    /**
     * Sends an event tracking in the default app tracker.
     *
     * @param activity the activity calling this method
     * @param eventCategory the unique identification of this event
     * @param eventAction the action taken
     * @param eventLabel the event label
     */
    public static void sendEvent(Activity activity, String eventCategory, String eventAction, String eventLabel) {
        sendEvent(activity, AppController.TrackerId.APP_TRACKER, eventCategory, eventAction, eventLabel);
    }
}
