/*
 * Runs the drawer-based home screen. It builds the navigation menu from the app configuration,
 * then swaps fragments into one content frame when the user picks a drawer entry, searches, or
 * opens bookmarks or authors. Drawer item ids double as positions that showFragment decodes, so
 * setupDrawerHeader must fill categoryEntries before any selection is handled. Most fragment swaps
 * go on the back stack, and onBackPressed pops them until one entry remains before it offers to
 * exit. Page and custom entries open separate activities instead of fragments.
 */
package com.app.padiinfo.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.padiinfo.R;
import com.app.padiinfo.app.AppController;
import com.app.padiinfo.fragments.FeaturedFragment;
import com.app.padiinfo.fragments.AuthorsFragment;
import com.app.padiinfo.fragments.BookmarksFragment;
import com.app.padiinfo.fragments.PostListFragment;
import com.app.padiinfo.model.Category;
import com.app.padiinfo.util.AnalyticsTracker;
import com.app.padiinfo.util.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements
		NavigationView.OnNavigationItemSelectedListener {

	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Entries read from the configuration: either the custom menu items or the categories,
	 * depending on the menu type.
	 */
	private List<Category> menuEntries;
	/**
	 * Loaded entries in drawer order. Index i belongs to the drawer item with id i + 2.
	 */
	private ArrayList<Category> categoryEntries = new ArrayList<Category>();

	private DrawerLayout drawerLayout;
	private NavigationView navigationView;
	/**
	 * Drawer item that is currently checked. It is unchecked before the next selection or a back
	 * pop, so at most one stays highlighted.
	 */
	private MenuItem selectedItem;
	private Menu menu;
	private SearchView searchView;
	/**
	 * Label of the section shown last: Home, Recent, Other or Search.
	 */
	private String currentSection = "";
	private int defaultIndex = 0;
	/**
	 * Position opened at start when the launching intent names no category. onCreate sets it to 0,
	 * the Home id.
	 */
	private int homeIndex = 1;

	/**
	 * Decodes a drawer id into a destination: 0 is Home, -1 is Recent, and any other id n is entry
	 * n - 2 of categoryEntries. Category, taxonomy and tag entries become a post list fragment.
	 * Page and custom entries launch an activity, and an unknown type ends in an error toast.
	 */
	private void showFragment(int position, String entryName) {
		Fragment fragment = null;
		Boolean isPage = false;
		Boolean isCustom = false;
		Category category = null;

		Log.d(TAG, String.valueOf(position));
		switch (position) {
			case 0:
				currentSection = "Home";
				fragment = new FeaturedFragment();
				break;
			case -1:
				currentSection = "Recent";
				fragment = PostListFragment.newInstance(
						PostListFragment.PageType.RECENT, null,
						getString(R.string.recently_added));
				break;
			default:
				currentSection = "Other";
				// menu ids of the loaded entries start at 2
				int index = position - 2;
				// For example, id 4 gives index 2, the third loaded entry. An id that maps outside
				// the list throws IndexOutOfBoundsException.
				category = categoryEntries.get(index);
				Log.d(TAG, String.valueOf(position));
				Log.d(TAG, category.getType());
				PostListFragment.PageType pageType;

				if (category.getType().equals("category")) {
					pageType = PostListFragment.PageType.CATEGORY;
				} else if (category.getType().equals("taxonomy")) {
					pageType = PostListFragment.PageType.TAXONOMY;
				} else if (category.getType().equals("post_tag")) {
					pageType = PostListFragment.PageType.POST_TAG;
				} else if (category.getType().equals("page")) {
					isPage = true;
					// This break leaves the whole switch, so fragment stays null and the page
					// activity is launched below instead.
					break;
				} else if (category.getType().equals("custom")) {
					isCustom = true;
					break;
				} else {
					// An unknown type also leaves fragment null with neither flag set, which ends
					// in the error toast.
					break;
				}

				fragment = PostListFragment.newInstance(pageType,
						category.getSlug(), category.getName());
				break;
		}

		// Page and custom entries open another activity, so the toolbar title is left unchanged
		// for them.
		if (!(isPage == Boolean.TRUE || isCustom == Boolean.TRUE)) {
			setActionBarTitle(entryName);
		}

		if (fragment != null) {
			// The position is stored as the breadcrumb title, and each swap is added to the back
			// stack that onBackPressed counts.
			getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null)
					.setBreadCrumbTitle(String.valueOf(position)).commit();
		} else if (isPage == Boolean.TRUE) {
			Intent intent = new Intent();
			intent.setClass(this, PagesActivity.class);
			// The slug is passed with a "P" prefix as the page id.
			intent.putExtra("post_id", "P" + category.getSlug());
			intent.putExtra("post_title", category.getName());
			startActivity(intent);
		} else if (isCustom == Boolean.TRUE) {
			Intent intent = new Intent();
			intent.setClass(this, ExternalPageActivity.class);
			// For custom entries, the icon field carries the value passed as the URL extra.
			intent.putExtra("httpURL", category.getIcon());
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(),
					"Error in creating fragment", Toast.LENGTH_LONG).show();
		}
	}

	private void setActionBarTitle(CharSequence title) {
		getSupportActionBar().setTitle(title);
	}

	/**
	 * Replaces the content with a social fragment for the given URL. The swap is not added to the
	 * back stack, so a later Back counts only the earlier entries.
	 */
	private void openSocialFragment(CharSequence title, String url) {
		SocialFragment socialFragment = SocialFragment.newInstance(url);
		if (socialFragment != null) {
			drawerLayout.closeDrawer(GravityCompat.START);
			getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, socialFragment).commit();
			setActionBarTitle(title);
		} else {
			Toast.makeText(getApplicationContext(),
					"Error in creating social fragment", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Fills the drawer header with the icon, name and version, and wires the social buttons. It
	 * then builds the navigation menu with ids Home 0, Recent -1 and loaded entries from 2
	 * upwards.
	 */
	private void setupDrawerHeader() {
		View header = navigationView.getHeaderView(0);
		Button btnFacebook = (Button) header.findViewById(R.id.facebook_btn);
		Button btnTwitter = (Button) header.findViewById(R.id.twitter_btn);
		Button btnGoogle = (Button) header.findViewById(R.id.google_btn);
		TextView appName = (TextView) header.findViewById(R.id.appName);
		TextView appVersionBuild = (TextView) header
				.findViewById(R.id.appVersionBuild);
		ImageView appIcon = (ImageView) header.findViewById(R.id.appIcon);
		appIcon.setImageResource(R.drawable.drawer_icon);
		appName.setText(R.string.app_name);

		// If the package info can't be found, the version text is simply left unset.
		try {
			String appVersion = "Version "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			appVersionBuild.setText(appVersion);
		} catch (PackageManager.NameNotFoundException e) {
		}

		btnFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSocialFragment(getString(R.string.follow_facebook),
						"https://www.facebook.com/exampleofficial");
			}
		});

		btnTwitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openSocialFragment(getString(R.string.follow_twitter),
						"http://twitter.com/example_account");

			}
		});

		btnGoogle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openSocialFragment(getString(R.string.follow_googleplus),
						"http://plus.google.com/");

			}
		});

		menu = navigationView.getMenu();
        // A menu type of "custom_menu" selects the configured menu items; any other value selects
        // the categories.
        boolean customMenuEnabled = AppController.getInstance().getConfig().getMenuType().equals("custom_menu");
        menuEntries = customMenuEnabled ?
                AppController.getInstance().getConfig().getMenuItems() :
                AppController.getInstance().getConfig().getCategories();

		// j counts the ids. After Home and the Recent slot it reaches 2, so three entries get ids
		// 2, 3 and 4, and id 1 is never assigned.
		int j = 0;
        selectedItem = menu.add(0, j, 1, getString(R.string.home)).setChecked(true);
        j++;
		menu.add(0, -1, 1, getString(R.string.recently_added))
				.setChecked(false);
		j++;

		// load slide menu items
		for (Category entry : menuEntries) {
			categoryEntries.add(entry);
			menu.add(0, j, 1, entry.getName());
			j++;
		}

		// Refreshes the adapter of any ListView child of the navigation view so the added items
		// appear. The casts assume a HeaderViewListAdapter wrapping a BaseAdapter and throw
		// otherwise.
		int listChild = navigationView.getChildCount();
		for (int i = 0; i < listChild; i++) {
			View element = navigationView.getChildAt(i);
			if (element != null && element instanceof ListView) {
				((BaseAdapter) ((HeaderViewListAdapter) ((ListView) element)
						.getAdapter()).getWrappedAdapter())
						.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Gives the dialog callback access to the default back behavior, which the anonymous class
	 * can't reach through super.
	 */
	public void superBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			int count = getSupportFragmentManager().getBackStackEntryCount();
			Log.d(TAG, "Count: " + count);
			// The first fragment counts as one entry. So a count of 2 pops back to the first
			// screen, while a count of 1 asks to exit rather than leave the frame empty.
			if (count > 1) {
				selectedItem.setChecked(false);
				getSupportFragmentManager().popBackStack();
			} else {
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
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Passes configuration changes on to the drawer layout as well.
		drawerLayout.dispatchConfigurationChanged(config);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The flag is always true, so homeIndex becomes 0 and a plain start opens Home.
		boolean bool = true;
		if (bool == Boolean.TRUE) {
			homeIndex = 0;
		}
		ThemeHelper.apply(this);
		Toolbar actionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(actionBarToolbar);

		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, ContactActivity.class);
				startActivity(intent);
			}
		});

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawerLayout, actionBarToolbar, R.string.app_name,
				R.string.app_name);
		drawerLayout.addDrawerListener(toggle);
		// Matches the toolbar's drawer icon to the drawer's current open or closed state.
		toggle.syncState();

		navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		// This must run before any fragment is shown, because showFragment maps ids into the
		// categoryEntries list filled here.
		setupDrawerHeader();

		// Only on a fresh start; after recreation, the fragment manager restores the fragment that
		// was shown.
		if (savedInstanceState == null) {
			int categoryId = homeIndex;
			String categoryTitle = getString(R.string.home);
			if (getIntent().getExtras() != null) {
				// Extras that carry no category id end onCreate with nothing shown in the frame.
				if (getIntent().getExtras().getString("intent_cat_id") == null){
					return;
				}
				// The id arrives as a string and must parse as an int, or NumberFormatException is
				// thrown. For example, "3" opens the second loaded entry, titled with the passed
				// name.
				categoryId = Integer.valueOf(getIntent().getExtras()
						.getString("intent_cat_id"));
				categoryTitle = getIntent().getExtras().getString(
						"intent_cat_name");
			}
			showFragment(categoryId, categoryTitle);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView = (SearchView) menu.findItem(R.id.action_search)
				.getActionView();
		// On submit, the search view is collapsed and cleared, the toolbar is retitled, and a
		// results fragment is pushed onto the back stack.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				setActionBarTitle("Search Results for: " + query);
				searchView.onActionViewCollapsed();
				searchView.setQuery("", false);
				searchView.clearFocus();
				menu.findItem(R.id.action_search).collapseActionView();
				currentSection = "Search";
				SearchResultsFragment fragment = SearchResultsFragment
						.newInstance(query);
				if (fragment != null) {
					// Search stores breadcrumb 0 instead of a drawer position.
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.frame_container, fragment).addToBackStack(null)
							.setBreadCrumbTitle(0).commit();
				} else {
					Toast.makeText(getApplicationContext(),
							"Error in creating search fragment",
							Toast.LENGTH_LONG).show();
				}
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Returning false leaves text changes to the default handling; results appear only
				// on submit.
				return false;
			}
		});
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		drawerLayout.closeDrawer(GravityCompat.START);
		// Unchecks the previous item before checking the new one, then uses the item id as the
		// position for showFragment.
		selectedItem.setChecked(false);
		item.setChecked(true);
		selectedItem = item;
		showFragment(item.getItemId(), item.getTitle().toString());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Settings opens an activity. Bookmarks and authors replace the content and go on the back
		// stack like drawer entries.
		if (item.getItemId() == R.id.menu_settings) {
			Intent intent = new Intent();
			intent.setClass(this, SettingsActivity.class);
			startActivity(intent);
			return true;
		} else if (item.getItemId() == R.id.menu_bookmarks) {
			BookmarksFragment bookmarksFragment = new BookmarksFragment();
			drawerLayout.closeDrawer(GravityCompat.START);
			getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, bookmarksFragment)
					.addToBackStack(null).setBreadCrumbTitle(0).commit();
			setActionBarTitle(getString(R.string.my_bookmark));
			return true;
		} else if (item.getItemId() == R.id.menu_authors) {
			AuthorsFragment authorsFragment = new AuthorsFragment();
			drawerLayout.closeDrawer(GravityCompat.START);
			getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, authorsFragment)
					.addToBackStack(null).setBreadCrumbTitle(0).commit();
			setActionBarTitle(getString(R.string.action_authors));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hands this activity and its tag to the analytics tracker each time the activity returns
		// to the foreground.
		AnalyticsTracker
				.initDefaultTracker(this, TAG);
	}
}
