/*
 * Reuses PostViewActivity and changes only the request address, so a slug such as about asks for
 * apiUrl + page/about.
 */
package com.app.padiinfo.activities;

import com.app.padiinfo.app.Settings;

/**
 * Shows one page of the site (extras post_id "P" + its slug, post_title).
 */
public class PagesActivity extends PostViewActivity {

    @Override
    protected String getRequestUrl(String slug) {
        return Settings.apiUrl + "page/" + slug;
    }
}
