/*
 * Shows the configured menu as tabs instead of a drawer. A pager holds one fragment per list,
 * while search results, bookmarks and authors appear in a separate content frame that covers the
 * pager and tabs. searchMode records when that frame is up, so Back first returns to the tabs and
 * only then offers to exit. onCreate builds the pager before tying the tab layout to it.
 */
package com.app.padiinfo.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.padiinfo.R;
import com.app.padiinfo.adapters.SectionsPagerAdapter;
import com.app.padiinfo.app.AppController;
import com.app.padiinfo.fragments.AuthorsFragment;
import com.app.padiinfo.fragments.BookmarksFragment;
import com.app.padiinfo.fragments.FeaturedFragment;
import com.app.padiinfo.fragments.PostListFragment;
import com.app.padiinfo.model.Category;

import java.util.List;

/**
 * Main Activity with tabbed layout
 */
public class MainTabModeActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RelativeLayout contentLayout;
    private SearchView searchView;
    /**
     * True when a Featured tab leads the pager, which happens only for category menus.
     */
    private Boolean featuredShown = false;
    private String searchQuery = "";
    /**
     * True while the content frame covers the pager. Search, bookmarks and authors all set it.
     */
    private Boolean searchMode = false;
    private List<Category> menuEntries;

    /**
     * Builds the tab list in order: Featured (for category menus), then Recent, then each
     * category, taxonomy and tag entry. For example, entries News (category) and About (page) give
     * Featured, Recent, News.
     */
    private void setupViewPager(ViewPager viewPager) {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());

        boolean customMenuEnabled = AppController.getInstance().getConfig().getMenuType().equals("custom_menu");
        menuEntries = customMenuEnabled ?
                AppController.getInstance().getConfig().getMenuItems() :
                AppController.getInstance().getConfig().getCategories();
        // Custom menus get no Featured tab.
        featuredShown = !customMenuEnabled;

        // load featured
        if (featuredShown) {
            adapter.addFragment(new FeaturedFragment(), "Featured");
        }

        // show recently added
        adapter.addFragment(PostListFragment.newInstance(PostListFragment.PageType.RECENT,
                null, getString(R.string.recently_added)), "Recent");

        // load other menu pages
        for (Category entry : menuEntries) {
            // Page, custom and unknown entry types have no list form, so they get no tab.
            PostListFragment.PageType pageType;
            if (entry.getType().equals("category")) {
                pageType = PostListFragment.PageType.CATEGORY;
            } else if (entry.getType().equals("taxonomy")) {
                pageType = PostListFragment.PageType.TAXONOMY;
            } else if (entry.getType().equals("post_tag")) {
                pageType = PostListFragment.PageType.POST_TAG;
            } else if (entry.getType().equals("page")) {
                continue;
            } else if (entry.getType().equals("custom")) {
                continue;
            } else {
                continue;
            }
            adapter.addFragment(PostListFragment.newInstance(pageType,
                    entry.getSlug(), entry.getName()), entry.getName());
        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Passing true hides the pager and tabs and shows the content frame; passing false restores
     * the tabs and hides the frame.
     */
    private void setPagerVisible(Boolean visible) {
        if (Boolean.TRUE.equals(visible)) {
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    private void setupStatusBar() {
        // setStatusBarColor only exists from API 21 on
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            // The translucent flag is cleared and system bar backgrounds are enabled, because
            // setStatusBarColor takes effect only with these window flags.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.primary_dark));
        }
    }

    public void superBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Leaving this mode only swaps visibility. The fragment in the content frame and its back
        // stack entry stay until they are replaced.
        if (Boolean.TRUE.equals(searchMode)) {
            searchMode = false;
            setPagerVisible(false);
        } else {
            // With the tabs already showing, Back asks before closing the activity.
            new AlertDialog.Builder(this,
                    R.style.AlertDialogCustom_Destructive)
                    .setTitle(R.string.exit_title)
                    .setMessage(R.string.exit_message)
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    superBackPressed();
                                    finish();
                                }
                            }).create().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabmode);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        contentLayout = (RelativeLayout)findViewById(R.id.rLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs take their titles from the pager's adapter, so setupViewPager has to run first.
        tabLayout.setupWithViewPager(viewPager);

		setupStatusBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.onActionViewCollapsed();
                searchView.setQuery("", false);
                searchView.clearFocus();
                menu.findItem(R.id.action_search).collapseActionView();
                SearchResultsFragment fragment = SearchResultsFragment.newInstance(query);
                if (fragment != null) {
                    // Set only when a results fragment was created, so a later Back knows to
                    // restore the tabs.
                    searchMode = true;
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_container, fragment).addToBackStack(null)
                            .setBreadCrumbTitle(0).commit();
                    setPagerVisible(true);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Error in creating search fragment",
                            Toast.LENGTH_LONG).show();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            Intent intent = new Intent();
            intent.setClass(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.menu_bookmarks) {
            BookmarksFragment bookmarksFragment = new BookmarksFragment();
            // Bookmarks reuse searchMode so that Back returns to the tabs instead of asking to
            // exit.
            searchMode = true;
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, bookmarksFragment)
                    .addToBackStack(null).setBreadCrumbTitle(0).commit();
            setPagerVisible(true);
            return true;
        } else if (item.getItemId() == R.id.menu_authors) {
            AuthorsFragment authorsFragment = new AuthorsFragment();
            // Authors follow the same pattern: shown in the content frame, with Back restoring the
            // tabs.
            searchMode = true;
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, authorsFragment)
                    .addToBackStack(null).setBreadCrumbTitle(0).commit();
            setPagerVisible(true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
