/*
 * Checks search from the toolbar and the authors list in MainActivity. search expands the search
 * item, submits the query and runs the fragment transaction it causes. The authors test opens one
 * author's posts and expects back to return to the authors list.
 */
package com.app.padiinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.padiinfo.activities.MainActivity;

import org.junit.Test;

import java.util.Arrays;

/** Search and authors. */
public class SearchAuthorsTest extends AppHarness {

    private static void search(MainActivity main, String query) {
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The action view must be expanded before the query is set; setQuery with submit true
        // fires the submit listener.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
        main.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void searchListsThePostsThatMatch() throws Exception {
        MainActivity main = openMain();
        search(main, "Harvest");
        assertEquals("Search Results for: Harvest", main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Rice harvest starts early in the east", "Paddy prices rise at the market"),
                rows(shownList(main)));
    }

    @Test
    public void searchMatchingNothingShowsTheNoResultText() throws Exception {
        MainActivity main = openMain();
        // No post matches, so the fragment shows pbNoResult.
        search(main, "volcano");
        waitFor(() -> main.findViewById(R.id.pbNoResult).getVisibility() == View.VISIBLE);
    }

    @Test
    public void authorsListBothAndOneOpensTheirPostsWithBackReturning() throws Exception {
        MainActivity main = openMain();
        shadowOf(main).clickMenuItem(R.id.menu_authors);
        main.getSupportFragmentManager().executePendingTransactions();
        // The authors fragment's ListView is the container's first child.
        ListView authors = (ListView) ((ViewGroup) main.findViewById(R.id.frame_container)).getChildAt(0);
        waitFor(() -> authors.getCount() == 2);
        assertEquals("Kofi Boateng", authors.getItemAtPosition(1));
        // With a null view, performItemClick still calls the item click listener with position 1
        // and id 1.
        authors.performItemClick(null, 1, 1);
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(Arrays.asList("Paddy prices rise at the market", "New irrigation canal opens",
                "Rains expected this week", "Youth football camp in the east"), rows(shownList(main)));
        assertEquals("Kofi Boateng", main.getSupportActionBar().getTitle());
        // The author's posts were put on the back stack, so one back returns to the authors list.
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(((ViewGroup) main.findViewById(R.id.frame_container)).getChildAt(0) instanceof ListView);
    }
}
