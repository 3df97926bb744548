/*
 * Checks the screens built around a WebView or a form. ExternalPageActivity loads its httpURL
 * extra, and the drawer's social button opens its page inside MainActivity. ContactActivity blocks
 * an empty message and otherwise sends an email intent. SettingsActivity saves its choices, and
 * the large format changes which thumbnail a list requests. shownUrl reads the URL that
 * Robolectric records for the WebView that is the container's first child.
 */
package com.app.padiinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import com.android.volley.toolbox.NetworkImageView;
import com.app.padiinfo.activities.ContactActivity;
import com.app.padiinfo.activities.ExternalPageActivity;
import com.app.padiinfo.activities.MainActivity;
import com.app.padiinfo.activities.SettingsActivity;
import com.app.padiinfo.app.AppController;

import org.junit.Test;

import java.lang.reflect.Field;

/** External page, social pages, contact and settings. */
public class ScreensTest extends AppHarness {

    private static String shownUrl(ViewGroup container) {
        // The shadow only records the URL given to loadUrl; nothing is fetched.
        return shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void externalPageShowsItsAddress() throws Exception {
        ExternalPageActivity page = start(ExternalPageActivity.class,
                new Intent().putExtra("httpURL", "https://www.newsportal.example/"));
        assertEquals("https://www.newsportal.example/", shownUrl(page.findViewById(R.id.frame_container)));
    }

    @Test
    public void socialButtonsShowTheirPageInTheMainScreen() throws Exception {
        MainActivity main = openMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The button shows its page in frame_container and sets the bar title, rather than
        // starting an activity.
        main.findViewById(R.id.twitter_btn).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals("http://twitter.com/example_account", shownUrl(main.findViewById(R.id.frame_container)));
        assertEquals("Twitter", main.getSupportActionBar().getTitle());
        // the close slides by frames, which nothing draws here
        waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    @Test
    public void contactRefusesAnEmptyFieldAndElseHandsTheMessageToEmail() throws Exception {
        ContactActivity contact = start(ContactActivity.class, new Intent());
        ((EditText) contact.findViewById(R.id.contact_name)).setText("Ama");
        ((EditText) contact.findViewById(R.id.contact_email)).setText("ama@example.org");
        contact.findViewById(R.id.contact_send).performClick();
        // Name and email are filled but the message is not, so its field shows the error and no
        // intent is started.
        assertEquals("Please fill this in", ((EditText) contact.findViewById(R.id.contact_message)).getError());
        assertNull(shadowOf(contact).getNextStartedActivity());

        ((EditText) contact.findViewById(R.id.contact_message)).setText("More on the canal, please.");
        contact.findViewById(R.id.contact_send).performClick();
        Intent email = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The intent uses a mailto: URI, and its body text begins with the message.
        assertEquals("mailto:contact@newsportal.example", email.getDataString());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("More on the canal, please."));
    }

    @Test
    public void settingsAreSavedKeptAndTheListsFollowTheFormat() throws Exception {
        launch();
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        // Small format is checked before any choice is made.
        assertTrue(((RadioButton) settings.findViewById(R.id.format_small)).isChecked());
        ((RadioButton) settings.findViewById(R.id.format_large)).performClick();
        ((Switch) settings.findViewById(R.id.show_notification)).performClick();
        // Choices take effect at once with no save button; the new SettingsActivity below reads
        // them back.
        assertFalse(AppController.getInstance().getPrefManager().isShowNotification());

        settings = start(SettingsActivity.class, new Intent());
        assertTrue(((RadioButton) settings.findViewById(R.id.format_large)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.show_notification)).isChecked());

        // A new MainActivity after large format was chosen; its first thumbnail URL ends with the
        // _big image.
        RecyclerView list = shownList(start(MainActivity.class, new Intent()));
        waitFor(() -> list.getChildCount() > 0);
        NetworkImageView thumbnail = list.getChildAt(0).findViewById(R.id.thumbnail);
        // NetworkImageView keeps its URL in a private field, read here by reflection.
        Field url = NetworkImageView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        assertTrue(((String) url.get(thumbnail)).endsWith("img/101_big.png"));
        // Waiting for a drawable with width shows that the site served that image.
        waitFor(() -> thumbnail.getDrawable().getIntrinsicWidth() > 0);
    }
}
