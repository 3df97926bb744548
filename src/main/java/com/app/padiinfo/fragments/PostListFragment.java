/*
 * Shows a scrolling, paged list of posts loaded as JSON from an API endpoint chosen by the page
 * type, item id and item name passed in the fragment arguments. onCreateView builds the views and
 * adapter, reads the arguments and calls loadInitialPage, which calls loadPage. loadPage either
 * sends a network request, saving the raw response under its URL, or, when offline, reads that
 * saved text back; both paths end in parseFeed, which appends posts to the list the adapter shows.
 * The shared fields currentPage, totalPages and isLoading let the scroll listener fetch the next
 * page only when the last row is visible and no load is running. Swipe-to-refresh clears the list
 * and starts again from page 1, and tapping a post opens PostViewActivity.
 */
package com.app.padiinfo.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.app.padiinfo.R;
import com.app.padiinfo.activities.PostViewActivity;
import com.app.padiinfo.adapters.PostAdapter;
import com.app.padiinfo.app.AppController;
import com.app.padiinfo.app.Settings;
import com.app.padiinfo.model.Post;
import com.app.padiinfo.util.AnalyticsTracker;
import com.app.padiinfo.util.ApiRequest;
import com.app.padiinfo.util.NetworkChecker;
import com.app.padiinfo.util.RecyclerTouchListener;
import com.app.padiinfo.util.ThemeHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostListFragment extends Fragment {

    private static final String TAG = PostListFragment.class.getSimpleName();

    private ProgressBar progressBar;

    private TextView noInternetText, noResultText;

    /**
     * pageType picks the URL pattern in loadPage, itemId fills its id or query slot, and itemName
     * is used as the analytics label and the action bar title.
     */
    private PageType pageType;
    private String itemId, itemName;

    /**
     * totalPages comes from the last parsed response and currentPage is the highest page
     * requested; both start at 1, so no further page is fetched until a response reports more than
     * one page.
     */
    private int totalPages, currentPage;
    /**
     * Starts true so the scroll listener cannot request a page before the first load has finished.
     */
    private boolean isLoading = true;

    /**
     * The same list instance is handed to the adapter, so it is always changed in place (added to
     * or cleared) and never replaced.
     */
    private List<Post> posts;

    /**
     * URL without the timestamp query, used as the cache key for both writing and reading, so an
     * offline read finds what an online load saved.
     */
    private String requestUrl;

    private LinearLayoutManager layoutManager;

    private NetworkChecker networkHelper;

    // RecyclerView
    private RecyclerView recyclerView;

    // Adapter
    private RecyclerView.Adapter adapter;

    private SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Arguments go into the Bundle so they survive fragment re-creation, and onCreateView reads
     * them back under the same keys; for SEARCH, catId carries the query text.
     */
    public static PostListFragment newInstance(PageType pageType, String catId, String catTitle) {
        PostListFragment f = new PostListFragment();

        Bundle args = new Bundle();
        args.putSerializable("pageType", pageType);
        args.putString("categoryId", catId);
        args.putString("categoryName", catTitle);
        f.setArguments(args);

        return f;
    }


    private CoordinatorLayout coordinatorLayout;

    /**
     * The indefinite snackbar stays until its action is tapped, which reruns loadPage with the
     * same page number that failed.
     */
    private void showRetrySnackbar(final int page) {
        Snackbar.make(coordinatorLayout, R.string.no_internet, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.recheck, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadPage(page);
                    }
                })
                .show();
    }

    /*
    Activating the Swipe to Refresh State
     */
    private void setRefreshing(final Boolean state) {
        // loadPage first runs from onCreateView before swipeRefreshLayout is assigned, so this
        // call can find it null; any exception is caught and ignored.
        try {
            swipeRefreshLayout.setRefreshing(state);
        } catch (Exception e) {

        }
    }


    /**
     * Appends one page of posts to the list. On a JSONException, posts added before the failing
     * item stay in the list, and the adapter is still refreshed and the loader hidden.
     */
    private void parseFeed(JSONObject parseObject) {


        try {
            totalPages = parseObject.getInt("total_pages");
            Log.d(TAG, "No Of Pages: " + totalPages);

            JSONArray feedArray = parseObject.getJSONArray("feed");

            // A separator row goes only before non-empty pages after the first; for example, page
            // 3 gets a row titled "Page 3" ahead of its posts. The click listener ignores
            // separators.
            if (feedArray.length() > 0 && currentPage > 1) {
                Post separatorPost = new Post();
                separatorPost.setSeparator(true);
                separatorPost.setSeparatorTitle("Page " + currentPage);
                posts.add(separatorPost);
            }

            for (int i = 0; i < feedArray.length(); i++) {
                // You need to extract and set up the value for every object
                JSONObject feedObj = (JSONObject) feedArray.get(i);

                Post item = new Post();

                // These getInt, getString and getBoolean calls require their keys; a missing key
                // throws and stops the loop, so the rest of the page is skipped.
                item.setId(feedObj.getInt("id"));
                item.setName(feedObj.getString("name"));
                item.setCategory(feedObj.getString("category"));

                String thumbnailUrl;


                // The image field depends on the display format preference: "large" and
                // "title-overlay" read image_big, "small" reads image, and any other value stores
                // no image. The isNull checks keep a JSON null as a Java null instead of text.
                switch (AppController.getInstance().getPrefManager().getPostDisplayFormat()) {
                    case "large":
                    case "title-overlay":
                        if (feedObj.isNull("image_big")) {
                            thumbnailUrl = null;
                        } else {
                            thumbnailUrl = feedObj.getString("image_big");
                        }
                        break;
                    case "small":
                        if (feedObj.isNull("image")) {
                            thumbnailUrl = null;
                        } else {
                            thumbnailUrl = feedObj.getString("image");
                        }
                        break;
                    default:
                        thumbnailUrl = null;
                        break;
                }

                item.setImage(thumbnailUrl);

                item.setProfilePic(feedObj.getString("profilePic"));
                item.setTimeStamp(feedObj.getString("timeStamp"));

                item.setDescription(feedObj.getString("description"));

                String openUrl;
                // url is optional, so a JSON null becomes a null URL.
                if (feedObj.isNull("url")) {
                    openUrl = null;
                } else {
                    openUrl = feedObj.getString("url");
                }
                item.setUrl(openUrl);

                // Password
                item.setProtected(feedObj.getBoolean("is_protected"));
                // The password is kept with the post and handed to the password dialog when a
                // protected post is tapped.
                item.setPostPassword(feedObj.getString("post_password"));

                posts.add(item);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


        refreshAdapter();

        // The loader is swapped for the list after every parsed page, including pages read from
        // the cache.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);


    }


    /**
     * A new NetworkChecker is made before each first-page load; loadPage reads networkHelper, so
     * it must not run before this has been called once.
     */
    private void loadInitialPage() {

        // Initiating the Network Checker Class
        networkHelper = new NetworkChecker(getActivity());

        loadPage(1);
    }


    /**
     * Builds the page URL and loads it from the network or, offline, from the cache, then hands
     * the JSON to parseFeed.
     */
    private void loadPage(final int pageNo) {


        String pageUrl = Settings.apiUrl;

        // Set before anything else, so scrolling cannot start a second request for the same or the
        // next page while this one runs.
        isLoading = true;

        // Each type fills its own pattern. For example, CATEGORY with itemId "12" and page 2 gives
        // apiUrl + "category/12/2". Only the search query is passed through Uri.encode, so spaces
        // or slashes in it cannot break the path.
        if (pageType == PageType.RECENT) {
            pageUrl = Settings.apiUrl + "latest/_PAGE_NO_";
            pageUrl = pageUrl.replace("_PAGE_NO_", pageNo + "");
            AnalyticsTracker.sendEvent(getActivity(), getString(R.string.recently_added), "View", "");
        } else if (pageType == PageType.AUTHOR) {
            pageUrl = Settings.apiUrl + "author/_AUTHOR_ID_/_PAGE_NO_";
            pageUrl = pageUrl.replace("_AUTHOR_ID_", itemId);
            pageUrl = pageUrl.replace("_PAGE_NO_", pageNo + "");
            AnalyticsTracker.sendEvent(getActivity(), itemName, "Author Post", "");
        } else if (pageType == PageType.TAXONOMY) {
            pageUrl = Settings.apiUrl + "taxonomy/_TAX_ID_/_PAGE_NO_";
            pageUrl = pageUrl.replace("_TAX_ID_", itemId);
            pageUrl = pageUrl.replace("_PAGE_NO_", pageNo + "");
            AnalyticsTracker.sendEvent(getActivity(), itemName, "Taxonomy Post", "");
        } else if (pageType == PageType.POST_TAG) {
            pageUrl = Settings.apiUrl + "post_tag/_TAG_ID_/_PAGE_NO_";
            pageUrl = pageUrl.replace("_TAG_ID_", itemId);
            pageUrl = pageUrl.replace("_PAGE_NO_", pageNo + "");
            AnalyticsTracker.sendEvent(getActivity(), itemName, "Tag Post", "");
        } else if (pageType == PageType.CATEGORY) {
            pageUrl = Settings.apiUrl + "category/_CAT_ID_/_PAGE_NO_";
            pageUrl = pageUrl.replace("_CAT_ID_", itemId);
            pageUrl = pageUrl.replace("_PAGE_NO_", pageNo + "");
            AnalyticsTracker.sendEvent(getActivity(), itemName, "View", "");
        } else if (pageType == PageType.FEATURED) {
            pageUrl = Settings.apiUrl + "featured/_PAGE_NO_";
            pageUrl = pageUrl.replace("_PAGE_NO_", pageNo + "");
            AnalyticsTracker.sendEvent(getActivity(), itemName, "Featured", "");
        } else if (pageType == PageType.SEARCH) {
            pageUrl = Settings.apiUrl + "search/_QUERY_/_PAGE_NO_";
            pageUrl = pageUrl.replace("_QUERY_", Uri.encode(itemId));
            pageUrl = pageUrl.replace("_PAGE_NO_", pageNo + "");
            AnalyticsTracker.sendEvent(getActivity(), itemName, "Search", "");
        }

        requestUrl = pageUrl;

        // Timestamp appended to bypass HTTP caching
        String updatedRequestUrl = pageUrl + "?t=" + System.currentTimeMillis();
        Log.d(TAG, updatedRequestUrl);

        // Offline, the last saved response for this exact URL is shown instead of making a
        // request.
        if (!networkHelper.isNetworkAvailable()) {
            String cacheData = ThemeHelper.readCache(getActivity(), requestUrl, "cache");
            // When nothing is saved, currentPage is moved back for later pages. For example, a
            // failed page 3 sets it back to 2, so the retry action or the next scroll asks for
            // page 3 again.
            if (cacheData.isEmpty() || cacheData == null || cacheData.equals("")) {
                if (pageNo > 1) {
                    currentPage = currentPage - 1;
                }
                setRefreshing(false);
                showRetrySnackbar(pageNo);
            } else {
                setRefreshing(false);
                // isLoading is cleared before parsing, so scrolling can request further pages from
                // the cache.
                try {
                    isLoading = false;
                    parseFeed(new JSONObject(cacheData));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {

            // The listener runs on the main thread, so it can touch views and start the adapter
            // refresh directly.
            ApiRequest postRequest = new ApiRequest(getContext(),
                    updatedRequestUrl,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            setRefreshing(false);

                            // A null response is shown the same way as an empty result.
                            if (response != null) {
                                isLoading = false;
                                try {


                                    // A response with an "error" field is shown as a toast and is
                                    // neither cached nor parsed.
                                    if (response.has("error")) {
                                        String err_message = response.getString("error");
                                        Toast.makeText(context.getApplicationContext(), err_message,
                                                Toast.LENGTH_LONG).show();
                                        progressBar.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    } else {

                                        // A null feed shows the no-result text; only responses
                                        // with a feed are saved to the cache.
                                        if (response.isNull("feed")) {
                                            progressBar.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.GONE);
                                            noResultText.setVisibility(View.VISIBLE);
                                        } else {
                                            // The response is saved before parsing, so a later
                                            // offline load of the same URL shows this page.
                                            ThemeHelper.writeCache(context, requestUrl, response.toString(), "cache");
                                            parseFeed(response);
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Any JSON failure in the response handling ends here with a
                                    // generic error toast.
                                    Toast.makeText(context.getApplicationContext(), context.getString(R.string.unknown_error),
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                noResultText.setVisibility(View.VISIBLE);
                            }
                        }
                    });

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(postRequest);
        }
    }


    private void refreshAdapter() {
        // Handler() binds to the looper of the calling thread, here the main thread, so the notify
        // runs after the current callback returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Set to the hosting activity in onCreateView; the response callbacks and the password dialog
     * use it after the view is built.
     */
    Context context;
    private AdView adView;


    /**
     * As an enum it is Serializable, which is what lets newInstance store it with putSerializable.
     */
    public static enum PageType {
        RECENT, CATEGORY, AUTHOR, POST_TAG, TAXONOMY, FEATURED, SEARCH
    }





    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_grid, container, false);

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.lv);

        context = getActivity();
        ThemeHelper.init(getActivity());


        // RecyclerView
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
        recyclerView.setVisibility(View.GONE);

        progressBar = (ProgressBar) rootView.findViewById(R.id.pbLoader);
        progressBar.setVisibility(View.VISIBLE);

        noInternetText = (TextView) rootView.findViewById(R.id.pbNoInternet);
        noInternetText.setVisibility(View.GONE);

        noResultText = (TextView) rootView.findViewById(R.id.pbNoResult);
        noResultText.setVisibility(View.GONE);


        // Counters reset with each new view, so a re-created view starts again at page 1.
        totalPages = 1;
        currentPage = 1;

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //admob
        adView = (AdView) rootView.findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        AdRequest.Builder adRequest = new AdRequest.Builder()
                .addTestDevice("939A833D36E7E176921FCB030F05AC0F");
        AdRequest ad = adRequest.build();
        adView.loadAd(ad);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        // The list must exist before the adapter is built around it.
        posts = new ArrayList<>();

        adapter = new PostAdapter(getActivity(), posts);
        recyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(getActivity());

        // Reverse layout only changes the display order; list positions still match indexes in
        // posts.
        if (Settings.reverseLayout == Boolean.TRUE)
            layoutManager.setReverseLayout(true);

        // Set LayoutManager
        recyclerView.setLayoutManager(layoutManager);


        // A missing page type defaults to RECENT.
        pageType = (PageType) getArguments().getSerializable("pageType");
        if (pageType == null)
            pageType = PageType.RECENT;

        if (getArguments().getString("categoryId") != null)
            itemId = getArguments().getString("categoryId");
        else
            itemId = null;

        if (getArguments().getString("categoryName") != null)
            itemName = getArguments().getString("categoryName");
        else
            itemName = null;

        // This runs before swipeRefreshLayout is assigned below, which is why setRefreshing guards
        // its call.
        loadInitialPage();

        // Refreshing the swipeRefreshLayout
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary, R.color.primary_dark);


        // Setting the refresh listener for the SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // parseFeed only appends, so the list is cleared first to avoid duplicates; the
                // counters are reset so paging starts from page 1 again.
                posts.clear();
                adapter.notifyDataSetChanged();

                currentPage = totalPages = 1;
                loadInitialPage();
            }
        });

        RecyclerTouchListener.OnItemClickListener recyclerOnItemClickListener = new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes posts directly, because the adapter shows exactly
                // this list.
                Post post = posts.get(position);

                if (!(post.isSeparator())) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PostViewActivity.class);

                    // The id is passed as text with a "P" prefix.
                    intent.putExtra("post_id", "P" + post.getId());
                    intent.putExtra("post_title", post.getName());

                    // Protected posts go through a dialog that is given the expected password and
                    // the prepared intent; other posts open at once.
                    if (post.isProtected()) {
                        ThemeHelper.showPasswordDialog(context, post.getPostPassword(), intent);
                    } else {
                        startActivity(intent);
                    }

                }


            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        };

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerOnItemClickListener));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With 20 rows, the next page loads when row index 19 becomes visible. currentPage
                // is increased before the request and moved back by loadPage if the page cannot be
                // loaded offline.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                if (!isLoading && (lastVisibleItemPosition == totalItemCount - 1)) {

                    Log.d(TAG, currentPage + "<" + totalPages);

                    if (currentPage < totalPages) {
                        currentPage = currentPage + 1;
                        setRefreshing(true);
                        loadPage(currentPage);
                    }

                }

            }
        });


        return rootView;
    }


    /**
     * Sets the action bar title to itemName on every resume; for types created without a name, the
     * title is null.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.initDefaultTracker(getActivity(), TAG);
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(itemName);
    }
}
