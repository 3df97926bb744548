/*
 * Builds its arguments through PostListFragment's factory with the SEARCH type, so the query rice
 * carries the title Search Results for: rice.
 */
package com.app.padiinfo.activities;

import com.app.padiinfo.fragments.PostListFragment;

/**
 * The posts that match a search, paged like any list.
 */
public class SearchResultsFragment extends PostListFragment {

    public static SearchResultsFragment newInstance(String query) {
        SearchResultsFragment fragment = new SearchResultsFragment();
        fragment.setArguments(PostListFragment.newInstance(PageType.SEARCH, query,
                "Search Results for: " + query).getArguments());
        return fragment;
    }
}
