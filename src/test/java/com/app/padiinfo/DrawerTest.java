/*
 * Checks MainActivity's drawer as built from the config the splash stores. It covers the header
 * texts and entry titles, and the lists shown for home and for entries 3, 4 and 2. It also covers
 * the activities started for entries 5 and 6 and the toast for entry 8, which yields no fragment.
 * The last test starts MainActivity with section extras and checks that nothing is shown without
 * an id.
 */
package com.app.padiinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.padiinfo.activities.ExternalPageActivity;
import com.app.padiinfo.activities.MainActivity;
import com.app.padiinfo.activities.PagesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The drawer, home and a section opened from an intent. */
public class DrawerTest extends AppHarness {

    @Test
    public void headerAndEntriesFollowTheMenu() throws Exception {
        MainActivity main = openMain();
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Padi Info", ((TextView) header.findViewById(R.id.appName)).getText().toString());
        assertEquals("Version 1.0", ((TextView) header.findViewById(R.id.appVersionBuild)).getText().toString());
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Entries are found by the ids the menu was built with, which include 0 and -1.
        assertEquals("Home", menu.findItem(0).getTitle());
        assertEquals("Recent", menu.findItem(-1).getTitle());
        assertEquals("News", menu.findItem(2).getTitle());
        assertEquals("Poll", menu.findItem(8).getTitle());
    }

    @Test
    public void homeListsTheFeaturedPosts() throws Exception {
        assertEquals(Arrays.asList("Rice harvest starts early in the east", "Paddy prices rise at the market"),
                rows(shownList(openMain())));
    }

    @Test
    public void categoryTagAndTaxonomyEntriesListTheirPosts() throws Exception {
        MainActivity main = openMain();
        pick(main, 3);
        assertEquals("Farming", main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Rice harvest starts early in the east", "Paddy prices rise at the market"),
                rows(shownList(main)));
        pick(main, 4);
        assertEquals("East Region", main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Rice harvest starts early in the east", "Local team wins the regional cup",
                "New irrigation canal opens"), rows(shownList(main)));
        pick(main, 2);
        assertEquals("News", main.getSupportActionBar().getTitle());
        // Counts only the rows loaded so far, since nothing here scrolls to load more.
        assertEquals(5, rows(shownList(main)).size());
    }

    @Test
    public void pageCustomAndUnknownEntries() throws Exception {
        MainActivity main = openMain();
        pick(main, 5);
        // Entry 5 starts PagesActivity instead of replacing the fragment; its post_id is the page
        // id with a P prefix.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(PagesActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Pabout", page.getStringExtra("post_id"));
        pick(main, 6);
        Intent custom = shadowOf(main).getNextStartedActivity();
        assertEquals(ExternalPageActivity.class.getName(), custom.getComponent().getClassName());
        assertEquals("https://www.newsportal.example/", custom.getStringExtra("httpURL"));
        // Entry 8 gives no fragment, so the user sees only this toast.
        pick(main, 8);
        assertEquals("Error in creating fragment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void intentOpensTheNamedSection() throws Exception {
        launch();
        // With both extras, the section opens directly with its title and the same two posts as
        // drawer entry 3.
        Intent intent = new Intent().putExtra("intent_cat_id", "3").putExtra("intent_cat_name", "Farming");
        MainActivity main = start(MainActivity.class, intent);
        assertEquals("Farming", main.getSupportActionBar().getTitle());
        assertEquals(2, rows(shownList(main)).size());

        // With a name but no id, no fragment is added and frame_container stays empty.
        MainActivity none = start(MainActivity.class, new Intent().putExtra("intent_cat_name", "Farming"));
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.frame_container)).getChildCount());
    }
}
