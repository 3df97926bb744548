/*
 * Shared base for the Robolectric tests. Before each test it starts a SiteServer and points
 * Settings.apiUrl at it; after each test it stops the app's Volley request queue and then the
 * server. The helpers drive the app from outside: launch runs SplashActivity until it asks to
 * start another screen, and openMain starts MainActivity with that intent. pick, tap, shownList
 * and rows then act on or read the views. Network results are delivered on the paused main looper,
 * so any check on them must go through waitFor, which both sleeps and advances that looper.
 */
package com.app.padiinfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.padiinfo.activities.MainActivity;
import com.app.padiinfo.activities.SplashActivity;
import com.app.padiinfo.app.AppController;
import com.app.padiinfo.app.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.SiteServer;

/**
 * What the tests share: the stand-in site, the launcher's start and waits on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /**
     * Replaced for every test by startSite, and StartTest swaps it for a new server mid-test, so
     * read it only after setup.
     */
    protected SiteServer site;

    @Before
    public void startSite() throws Exception {
        site = new SiteServer();
        // Settings.apiUrl is static and outlives a test, so it is set again each time; otherwise
        // requests would go to the previous test's stopped server.
        Settings.apiUrl = site.base();
    }

    @After
    public void stopSite() {
        // The queue is stopped before the server. As an @After method, this runs after failing
        // tests too.
        AppController.getInstance().getRequestQueue().stop();
        site.stop();
    }

    /** Runs the main looper, where Volley answers arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows ten seconds of real time. Each round sleeps 10 ms for the worker threads, then
        // advances the main looper by 10 ms so delivered responses and delayed posts run. If the
        // condition turns true on the last round, the assert below still passes; otherwise it
        // fails with its message.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("waited 10 s in vain", condition.getAsBoolean());
    }

    /** Starts the launcher as a user does; returns the intent of the screen it opens. */
    public static Intent launch() throws InterruptedException {
        // setup() takes the activity through create, start and resume, but the splash only asks
        // for the next screen after its own work. peek leaves the intent queued, and
        // getNextStartedActivity then removes it, so the intent is consumed once.
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Goes through the launcher first, so what the splash stores before opening home is in place
     * when MainActivity starts.
     */
    public static MainActivity openMain() throws InterruptedException {
        return start(MainActivity.class, launch());
    }

    /** Picks a drawer entry as a tap on it does. */
    public static void pick(MainActivity main, int drawerId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerId, 0);
        // Runs the fragment transactions the drawer action left pending, so the caller sees the
        // new section without another looper pass.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /** Taps a row of the list the way a finger does, through its touch listener. */
    public static void tap(final RecyclerView list, final int position) throws InterruptedException {
        // A row only has a view holder once laid out, so the list is scrolled and the test waits
        // for the holder to be bound.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        // apart from any earlier tap, so that it is no double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The point is the row's centre in the list's own coordinates, since the events go to the
        // list. For a row with top 200 and height 100, y is 250.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same point, 10 ms apart, make one short tap for the list's touch
        // listener rather than a scroll or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Builds and resumes the screen with the given intent; unlike launch, it waits for
        // nothing.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The list that shows in the activity once it holds posts. */
    public static RecyclerView shownList(final Activity activity) throws InterruptedException {
        // Waits for three things that arrive at different times: the view exists, is shown, and
        // its adapter holds at least one item. The cast assumes R.id.list_view is a RecyclerView.
        waitFor(() -> {
            View list = activity.findViewById(R.id.list_view);
            return list != null && list.isShown() && ((RecyclerView) list).getAdapter().getItemCount() > 0;
        });
        return activity.findViewById(R.id.list_view);
    }

    /** Every row's title as PostAdapter binds it: post names and "Page N" separators. */
    public static List<String> rows(RecyclerView list) {
        // Binds each position into a new holder instead of reading on-screen children, so rows
        // that are scrolled away or not laid out are still listed.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView name = holder.itemView.findViewById(R.id.name);
            // A row without an R.id.name view must itself be a TextView, as the separator rows
            // are; any other layout throws ClassCastException here.
            rows.add(String.valueOf((name != null ? name : (TextView) holder.itemView).getText()));
        }
        return rows;
    }
}
