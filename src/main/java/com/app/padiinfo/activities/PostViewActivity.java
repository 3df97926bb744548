/*
 * Loads one post as JSON, shows it, and toggles it in the bookmarks. onCreate strips the P prefix
 * from the post_id extra and passes the resulting address to loadPost. loadPost uses the network
 * when it is available and the cached answer otherwise, caches each good answer under its address,
 * and hands it to showPost. showPost keeps the parsed Post in a field, and the bookmark menu item
 * works only once that field is set.
 */
package com.app.padiinfo.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.app.padiinfo.R;
import com.app.padiinfo.app.AppController;
import com.app.padiinfo.app.Settings;
import com.app.padiinfo.model.Post;
import com.app.padiinfo.util.ApiRequest;
import com.app.padiinfo.util.NetworkChecker;
import com.app.padiinfo.util.ThemeHelper;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.List;

/**
 * Shows one post (extras post_id "P" + its id, post_title), and adds it to or removes it from the
 * bookmarks.
 */
public class PostViewActivity extends AppCompatActivity {

    /**
     * Null until the first answer is shown; onOptionsItemSelected ignores the bookmark item while
     * it is null.
     */
    private Post post;

    // The address of the post; PagesActivity names a page instead.
    protected String getRequestUrl(String id) {
        return Settings.apiUrl + "post/" + id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_view);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getIntent().getStringExtra("post_title"));
        // Creates the cache folder before loadPost, since writeCache only prints a failure and
        // would otherwise store nothing.
        ThemeHelper.init(this);
        // The extra carries a one-letter prefix, so P42 becomes 42 and the address becomes apiUrl
        // + post/42.
        loadPost(getRequestUrl(getIntent().getStringExtra("post_id").substring(1)));
    }

    private void loadPost(final String url) {
        if (!new NetworkChecker(this).isNetworkAvailable()) {
            // Offline, the last stored answer for the same address is shown; an empty string means
            // none was stored.
            String cacheData = ThemeHelper.readCache(this, url, "cache");
            if (cacheData.isEmpty()) {
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
            } else {
                showPost(cacheData);
            }
            return;
        }
        AppController.getInstance().addToRequestQueue(new ApiRequest(this, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // An answer with an error field is shown as a toast and is not cached, so
                        // an earlier good copy stays in place.
                        if (response.has("error")) {
                            Toast.makeText(getApplicationContext(), response.optString("error"),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            ThemeHelper.writeCache(PostViewActivity.this, url, response.toString(), "cache");
                            showPost(response.toString());
                        }
                    }
                }));
    }

    private void showPost(String json) {
        post = new Gson().fromJson(json, Post.class);
        ((TextView) findViewById(R.id.title)).setText(post.getTitle());
        ((TextView) findViewById(R.id.author)).setText(post.getAuthor());
        ((TextView) findViewById(R.id.date)).setText(post.getDate());
        ((NetworkImageView) findViewById(R.id.image)).setImageUrl(post.getThumbnail(),
                AppController.getInstance().getImageLoader());
        ((TextView) findViewById(R.id.content)).setText(Html.fromHtml(post.getBody()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_bookmark && post != null) {
            List<Post> bookmarks = AppController.getInstance().getPrefManager().getBookmarks();
            Post bookmarked = null;
            // Looks for a stored entry with the same id; the loop does not stop early, so if there
            // are duplicates the last match is the one removed.
            for (Post entry : bookmarks) {
                if (entry.getId() == post.getId()) {
                    bookmarked = entry;
                }
            }
            if (bookmarked != null) {
                bookmarks.remove(bookmarked);
                Toast.makeText(this, R.string.bookmark_removed, Toast.LENGTH_SHORT).show();
            } else {
                bookmarks.add(post);
                Toast.makeText(this, R.string.bookmark_added, Toast.LENGTH_SHORT).show();
            }
            // The whole list is written back after each change, so the toggle lasts beyond this
            // screen.
            AppController.getInstance().getPrefManager().setBookmarks(bookmarks);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
