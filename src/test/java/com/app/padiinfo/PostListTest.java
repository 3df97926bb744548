/*
 * Checks the post list fragment inside MainActivity. It covers paging on scroll and reload on
 * swipe refresh, the cached copy and the retry snackbar when offline, error toasts, the empty
 * view, and the password dialog for a protected post. The tests change the shadowed
 * ConnectivityManager and the static Settings.apiPassword, and restore the password afterwards.
 */
package com.app.padiinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.padiinfo.activities.MainActivity;
import com.app.padiinfo.activities.PostViewActivity;
import com.app.padiinfo.app.Settings;
import com.app.padiinfo.fragments.PostListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Post lists. */
public class PostListTest extends AppHarness {

    @Test
    public void scrollingToTheEndAddsPageTwoAndRefreshReloads() throws Exception {
        MainActivity main = openMain();
        pick(main, -1);
        RecyclerView list = shownList(main);
        // The first page has five rows. Scrolling to the last row loads the next page after a
        // separator, giving eight rows: five posts, "Page 2" at index 5, then two posts.
        assertEquals(5, rows(list).size());
        list.scrollToPosition(4);
        waitFor(() -> rows(list).size() == 8);
        assertEquals("Page 2", rows(list).get(5));
        assertEquals("Youth football camp in the east", rows(list).get(7));

        // SwipeRefreshLayout keeps its listener in a private field with no getter, so it is read
        // by reflection and called directly. The refresh drops page two, leaving five rows.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        waitFor(() -> rows(list).size() == 5);
    }

    @Test
    public void offlineShowsTheCachedCopyElseTheSnackbarWhoseRecheckRetries() throws Exception {
        MainActivity main = openMain();
        shownList(main);
        // Keeps the current network and its info so they can be put back. It then leaves only a
        // network added with null info, so the next load shows the snackbar.
        ConnectivityManager manager = main.getSystemService(ConnectivityManager.class);
        Network network = manager.getAllNetworks()[0];
        NetworkInfo info = manager.getNetworkInfo(network);
        shadowOf(manager).clearAllNetworks();
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(9), null);

        pick(main, -1);
        waitFor(() -> main.findViewById(android.support.design.R.id.snackbar_action) != null);
        // The network is restored before the snackbar action is clicked, so the recheck finds a
        // connection and loads the list.
        shadowOf(manager).addNetwork(network, info);
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(5, rows(shownList(main)).size());

        // Home was loaded at the start, so with no network at all its two posts still come from
        // the cached copy.
        shadowOf(manager).clearAllNetworks();
        pick(main, 0);
        assertEquals(2, rows(shownList(main)).size());
    }

    @Test
    public void refusalsErrorsAndEmptyListsShowWhatTheCodeShows() throws Exception {
        MainActivity main = openMain();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,
                PostListFragment.newInstance(PostListFragment.PageType.CATEGORY, "nope", "Nope")).commitNow();
        waitFor(() -> "Unknown category: nope".equals(ShadowToast.getTextOfLatestToast()));

        // apiPassword is static and shared across tests, so the finally block restores it even if
        // the wait fails.
        String password = Settings.apiPassword;
        Settings.apiPassword = "wrong";
        try {
            pick(main, -1);
            waitFor(() -> "rest_forbidden: Sorry, you are not allowed to do that.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Settings.apiPassword = password;
        }

        // Entry 7 lists nothing, so the fragment shows pbNoResult.
        pick(main, 7);
        waitFor(() -> main.findViewById(R.id.pbNoResult).getVisibility() == View.VISIBLE);
    }

    @Test
    public void protectedPostOpensOnlyWithItsPassword() throws Exception {
        MainActivity main = openMain();
        pick(main, -1);
        RecyclerView list = shownList(main);
        // Taps the fifth row once per attempt. The empty and wrong passwords show a toast and
        // start nothing; only the third attempt starts PostViewActivity.
        for (String attempt : new String[]{"", "wrong", "paddy2026"}) {
            tap(list, 4);
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The password field is the first child of the AppCompat dialog's custom panel.
            ViewGroup custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
            ((EditText) custom.getChildAt(0)).setText(attempt);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> !dialog.isShowing());
            if (!attempt.equals("paddy2026")) {
                assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(main).getNextStartedActivity());
            }
        }
        assertEquals(PostViewActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
