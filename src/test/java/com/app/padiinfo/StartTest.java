/*
 * Checks SplashActivity. On first launch it fetches and stores the site config, then starts
 * MainActivity. With the site down it offers a retry dialog, and later launches use the stored
 * config. Settings.tabMode sends it to MainTabModeActivity, and screen and list loads are logged
 * under the GAv4 tag.
 */
package com.app.padiinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.app.padiinfo.activities.MainActivity;
import com.app.padiinfo.activities.MainTabModeActivity;
import com.app.padiinfo.activities.SplashActivity;
import com.app.padiinfo.app.AppController;
import com.app.padiinfo.app.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stub.SiteServer;

/** The start, the tab mode switch and analytics. */
public class StartTest extends AppHarness {

    @Test
    public void launcherStoresTheSiteConfigAndOpensHome() throws Exception {
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("custom_menu", AppController.getInstance().getConfig().getMenuType());
        // Index 1 is the second menu item of the stored config.
        assertEquals("Farming", AppController.getInstance().getConfig().getMenuItems().get(1).getName());
        assertEquals("Home", start(MainActivity.class, next).getSupportActionBar().getTitle());
    }

    @Test
    public void firstLaunchWithTheSiteDownOffersRetry() throws Exception {
        // The server is stopped before the splash starts, so the config request fails and the
        // dialog shows.
        site.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.site_unreachable),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // apiUrl is pointed at the new server before retry is clicked, so the retried request
        // reaches it.
        site = new SiteServer();
        Settings.apiUrl = site.base();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
    }

    @Test
    public void laterLaunchesUseTheStoredConfig() throws Exception {
        launch();
        // The first launch stored the config, so with the site down the second still opens home
        // with all seven menu items.
        site.stop();
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, AppController.getInstance().getConfig().getMenuItems().size());
    }

    @Test
    public void tabModeSwitchOpensTheTabs() throws Exception {
        // tabMode is a static switch, reset in finally so later tests start in drawer mode.
        Settings.tabMode = true;
        try {
            assertEquals(MainTabModeActivity.class.getName(), launch().getComponent().getClassName());
        } finally {
            Settings.tabMode = false;
        }
    }

    @Test
    public void screensAndListLoadsReachTheAnalyticsStandIn() throws Exception {
        shownList(openMain());
        // The logged hits must include the screen name MainActivity and the category Home.
        String hits = ShadowLog.getLogsForTag("GAv4").toString();
        assertTrue(hits, hits.contains("&cd=MainActivity"));
        assertTrue(hits, hits.contains("&ec=Home"));
    }
}
