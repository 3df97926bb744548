/*
 * Requests the site config on launch. On success it writes the menu type and the three category
 * lists into the shared preferences store, marks a config as stored, and opens the main screen. On
 * failure it opens the main screen anyway when an earlier config exists; otherwise it shows a
 * dialog whose only button repeats the request. openMainScreen finishes the splash, so Back never
 * returns to it.
 */
package com.app.padiinfo.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.padiinfo.R;
import com.app.padiinfo.app.AppController;
import com.app.padiinfo.app.Settings;
import com.app.padiinfo.model.Category;
import com.app.padiinfo.util.ApiRequest;
import com.app.padiinfo.util.AppPreferences;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The launcher: loads the site config (menu type, categories, custom menu) into AppPreferences,
 * then opens the main screen. Once a config is stored, an unreachable site opens it with that one.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadConfig();
    }

    /**
     * A missing key reads as [], so an absent list becomes an empty one rather than null; the list
     * from Arrays.asList has a fixed size.
     */
    private static List<Category> entries(JSONObject config, String key) {
        return Arrays.asList(new Gson().fromJson(config.optString(key, "[]"), Category[].class));
    }

    private void loadConfig() {
        // Uses the constructor without a context, so errors reach only the listener below and no
        // toast is shown.
        AppController.getInstance().addToRequestQueue(new ApiRequest(Settings.apiUrl + "config",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppPreferences config = AppController.getInstance().getConfig();
                        // A config without menu_type falls back to category.
                        config.setMenuType(response.optString("menu_type", "category"));
                        config.setCategories(entries(response, "categories"));
                        config.setFeaturedCategories(entries(response, "featured_categories"));
                        config.setMenuItems(entries(response, "menu_items"));
                        // Clearing this flag is what lets a later failed launch skip the dialog.
                        config.setFirstLaunched(false);
                        openMainScreen();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!AppController.getInstance().getConfig().isFirstLaunched()) {
                            openMainScreen();
                            return;
                        }
                        // No config has ever been stored, so the app cannot continue; the dialog
                        // cannot be dismissed, and Retry runs the whole request again.
                        new AlertDialog.Builder(SplashActivity.this)
                                .setMessage(R.string.site_unreachable)
                                .setCancelable(false)
                                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        loadConfig();
                                    }
                                }).create().show();
                    }
                }));
    }

    private void openMainScreen() {
        Intent intent = new Intent();
        intent.setClass(this, Settings.tabMode ? MainTabModeActivity.class : MainActivity.class);
        startActivity(intent);
        finish();
    }
}
