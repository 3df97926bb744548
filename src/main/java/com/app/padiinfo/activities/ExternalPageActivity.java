/*
 * Hosts a SocialFragment that loads the address passed in the httpURL extra, under the app
 * toolbar.
 */
package com.app.padiinfo.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.app.padiinfo.R;

/**
 * Shows the address in the extra httpURL (a custom menu entry) in a web view.
 */
public class ExternalPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_page);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment
        // it already holds, so adding another would load the page twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,
                    SocialFragment.newInstance(getIntent().getStringExtra("httpURL"))).commit();
        }
    }
}
