/*
 * Checks PostViewActivity and PagesActivity as filled from the site, the site's error for an
 * unknown post, and the bookmark list in MainActivity. text waits until the title view is filled
 * before reading the requested view. post starts a post screen directly from an id with a P prefix
 * and the title T.
 */
package com.app.padiinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.app.padiinfo.activities.MainActivity;
import com.app.padiinfo.activities.PagesActivity;
import com.app.padiinfo.activities.PostViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Post view, page view and bookmarks. */
public class PostViewTest extends AppHarness {

    private static String text(Activity activity, int id) throws InterruptedException {
        // The title is used as the sign that the response has been applied, so other views are
        // read only once it is filled.
        waitFor(() -> ((TextView) activity.findViewById(R.id.title)).length() > 0);
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PostViewActivity post(int id) {
        return start(PostViewActivity.class, new Intent().putExtra("post_id", "P" + id).putExtra("post_title", "T"));
    }

    @Test
    public void tappedPostShowsItsTitleAuthorAndContent() throws Exception {
        MainActivity main = openMain();
        pick(main, -1);
        tap(shownList(main), 0);
        // The tap only records an intent on main; starting it here builds the post screen.
        PostViewActivity view = start(PostViewActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Rice harvest starts early in the east", view.getSupportActionBar().getTitle());
        assertEquals("Rice harvest starts early in the east", text(view, R.id.title));
        assertEquals("Ada Mensah", text(view, R.id.author));
        assertEquals("Farmers in the east began the harvest two weeks early this year.", text(view, R.id.content).trim());
    }

    @Test
    public void pageEntryShowsThatPage() throws Exception {
        MainActivity main = openMain();
        pick(main, 5);
        PagesActivity page = start(PagesActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("We report on farming and life in the region.", text(page, R.id.content).trim());
    }

    @Test
    public void unknownPostShowsTheSiteError() throws Exception {
        launch();
        // The site has no post 999, and the test waits for a toast that starts with the
        // rest_no_route code.
        post(999);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("rest_no_route"));
    }

    @Test
    public void bookmarksListInOrderAddedAndUnbookmarkingRemoves() throws Exception {
        MainActivity main = openMain();
        shadowOf(main).clickMenuItem(R.id.menu_bookmarks);
        main.getSupportFragmentManager().executePendingTransactions();
        // With nothing saved, the bookmarks screen shows pbNoResult with this text.
        assertEquals("No bookmarks yet", ((TextView) main.findViewById(R.id.pbNoResult)).getText().toString());
        assertTrue(main.findViewById(R.id.pbNoResult).isShown());

        // Posts 102 and 101 are bookmarked in that order, and the list keeps that order, so row 1
        // opens P101.
        for (int id : new int[]{102, 101}) {
            PostViewActivity view = post(id);
            text(view, R.id.title);
            shadowOf(view).clickMenuItem(R.id.action_bookmark);
        }
        // Goes back to home first, so the next bookmarks click builds the list from the saved
        // bookmarks.
        pick(main, 0);
        shadowOf(main).clickMenuItem(R.id.menu_bookmarks);
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(Arrays.asList("Paddy prices rise at the market", "Rice harvest starts early in the east"),
                rows(shownList(main)));
        tap(shownList(main), 1);
        assertEquals("P101", shadowOf(main).getNextStartedActivity().getStringExtra("post_id"));

        PostViewActivity view = post(102);
        text(view, R.id.title);
        // The same menu action on an already bookmarked post removes it, leaving only 101.
        shadowOf(view).clickMenuItem(R.id.action_bookmark);
        shadowOf(main).clickMenuItem(R.id.menu_bookmarks);
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(Arrays.asList("Rice harvest starts early in the east"), rows(shownList(main)));
    }
}
