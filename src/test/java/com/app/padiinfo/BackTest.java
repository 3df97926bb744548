/*
 * Checks the back key in both main screens. In MainActivity, back first closes an open drawer,
 * then pops a picked section, then shows an exit dialog whose buttons keep or finish the activity.
 * In MainTabModeActivity, the tabs follow the menu type in the stored config, and the tab strip
 * hides while bookmarks show.
 */
package com.app.padiinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.app.padiinfo.activities.MainActivity;
import com.app.padiinfo.activities.MainTabModeActivity;
import com.app.padiinfo.app.AppController;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Back, in drawer mode and in tab mode. */
public class BackTest extends AppHarness {

    /**
     * ShadowDialog keeps the last dialog shown anywhere, so call this right after the back press
     * that should open one.
     */
    private static AlertDialog exitDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static List<String> tabs(MainTabModeActivity main) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    @Test
    public void drawerModeClosesTheDrawerGoesBackThenAsksToExit() throws Exception {
        MainActivity main = openMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opens without animation, but closing on back slides, so the wait calls computeScroll to
        // step the drawer's scroller until it reports closed.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });

        // Puts one section over home; after one back, the stack holds a single entry and entry -1
        // is no longer checked.
        pick(main, -1);
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(-1).isChecked());

        main.onBackPressed();
        // The negative button leaves the activity running; only the positive one finishes it, and
        // the finish is awaited.
        exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
    }

    @Test
    public void tabsFollowTheMenuAndBackFromBookmarksShowsThemAgain() throws Exception {
        // Runs the splash first, so the config the tab screen builds its tabs from is stored.
        launch();
        MainTabModeActivity main = start(MainTabModeActivity.class, new Intent());
        assertEquals(Arrays.asList("Recent", "News", "Farming", "East Region", "Archive"), tabs(main));
        assertEquals(ContextCompat.getColor(main, R.color.primary_dark), main.getWindow().getStatusBarColor());

        shadowOf(main).clickMenuItem(R.id.menu_bookmarks);
        // Bookmarks hide the tab strip and the first back shows it again; only the second back
        // asks to exit.
        assertEquals(View.GONE, main.findViewById(R.id.tabs).getVisibility());
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabs).getVisibility());
        main.onBackPressed();
        exitDialog();

        // Changing the stored menu type to category changes the tabs of the next
        // MainTabModeActivity started, with no new launch.
        AppController.getInstance().getConfig().setMenuType("category");
        assertEquals(Arrays.asList("Featured", "Recent", "News", "Sport"),
                tabs(start(MainTabModeActivity.class, new Intent())));
    }
}
