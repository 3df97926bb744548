/*
 * Sets the FEATURED arguments in the constructor, then adds the home title on attach, when a
 * context is first available to read the string.
 */
package com.app.padiinfo.fragments;

import android.content.Context;

import com.app.padiinfo.R;

/**
 * Home and the Featured tab: the site's featured posts, paged like any list.
 */
public class FeaturedFragment extends PostListFragment {

    public FeaturedFragment() {
        setArguments(newInstance(PageType.FEATURED, null, null).getArguments());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getArguments().putString("categoryName", context.getString(R.string.home));
    }
}
