/*
 * Builds a WebView in code, points it at the url argument and returns it as the fragment's view.
 */
package com.app.padiinfo.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web address in a web view; links open in the same view.
 */
public class SocialFragment extends Fragment {

    /**
     * The address travels in the arguments bundle, which is kept when the fragment is recreated.
     */
    public static SocialFragment newInstance(String url) {
        SocialFragment f = new SocialFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // With a WebViewClient set, tapped links load inside this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
