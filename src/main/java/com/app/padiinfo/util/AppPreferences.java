/*
 * Reads and writes app settings in the private SharedPreferences file named "BlogPress". Flags and
 * strings are stored directly, while category, featured-category, menu and bookmark lists are
 * stored as Gson JSON strings under their own keys. Each setter opens a new editor and calls
 * commit, which writes synchronously, so the value is saved when the call returns. Getters fall
 * back to defaults when a key is absent: the two category getters and getMenuItems return null,
 * while getBookmarks returns an empty list.
 */
package com.app.padiinfo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.padiinfo.model.Category;
import com.app.padiinfo.model.Post;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppPreferences {

    private static final String TAG = AppPreferences.class.getSimpleName();

    Context context;

    SharedPreferences preferences;
    /**
     * Reassigned by every setter, so it only ever holds the editor of the most recent write.
     */
    SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;

    public AppPreferences(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        this.preferences = context.getSharedPreferences("BlogPress", mode);
    }

    public Boolean isFirstLaunched() {
        // Defaults to true, so a key that was never written means this is the first launch.
        return preferences.getBoolean("firstLaunched", true);
    }

    public void setShowNotification(Boolean val) {
        editor = preferences.edit();
        editor.putBoolean("show_notification", val);
        editor.commit();
    }

    public Boolean isShowNotification() {
        // Notifications count as on until the user turns them off.
        return preferences.getBoolean("show_notification", true);
    }

    public void setPostDisplayFormat(String postDisplayFormat) {
        editor = preferences.edit();
        editor.putString("post_display_format", postDisplayFormat);
        editor.commit();
    }

    /**
     * Replaces the whole stored list with the new JSON; nothing is merged with what was saved
     * before.
     */
    public void setCategories(List<Category> categories) {
        editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(categories);
        editor.putString("categories", json);
        editor.commit();
    }

    public void setFirstLaunched(boolean status) {
        editor = preferences.edit();
        editor.putBoolean("firstLaunched", status);
        editor.commit();
    }

    public String getPostDisplayFormat() {
        // Returns "small" when no format was saved.
        return preferences.getString("post_display_format", "small");
    }

    public void setMenuType(String menuType) {
        editor = preferences.edit();
        editor.putString("menu_type", menuType);
        editor.commit();
    }

    public void setFeaturedCategories(List<Category> categories) {
        editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(categories);
        editor.putString("featured_categories", json);
        editor.commit();
    }

    public List<Category> getCategories() {
        List<Category> categories = new ArrayList<>();
        // Returns null, not an empty list, when the key was never written, so callers must check
        // for null.
        if (preferences.contains("categories")) {
            String json = preferences.getString("categories", null);
            Gson gson = new Gson();
            Category[] items = gson.fromJson(json, Category[].class);

            categories = new ArrayList<>(Arrays.asList(items));
            // sort by name ascending
            Collections.sort(categories, new Comparator<Category>() {
                public int compare(final Category c1, final Category c2) {
                    // Sorting happens on each read and leaves the stored order unchanged, and
                    // every stored category needs a non-null name, since compareToIgnoreCase is
                    // called on it. For example, "news", "Apps", "Business" come back as "Apps",
                    // "Business", "news".
                    return c1.getName().compareToIgnoreCase(c2.getName());
                }
            });

            return categories;
        }
        return null;
    }

    public void setMenuItems(List<Category> menuItems) {
        editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(menuItems);
        editor.putString("menu_items", json);
        editor.commit();
    }

    public List<Category> getFeaturedCategories() {
        List<Category> categories = new ArrayList<>();
        if (preferences.contains("featured_categories")) {
            String json = preferences.getString("featured_categories", null);
            Gson gson = new Gson();
            Category[] items = gson.fromJson(json, Category[].class);

            categories = new ArrayList<>(Arrays.asList(items));
            // sort by name ascending
            Collections.sort(categories, new Comparator<Category>() {
                public int compare(final Category c1, final Category c2) {
                    return c1.getName().compareToIgnoreCase(c2.getName());
                }
            });

            return categories;
        }
        return null;
    }

    public List<Category> getMenuItems() {
        List<Category> menuItems = new ArrayList<>();
        if (preferences.contains("menu_items")) {
            String json = preferences.getString("menu_items", null);
            Gson gson = new Gson();
            Category[] items = gson.fromJson(json, Category[].class);
            // Unlike the category getters, menu items are not sorted, so they come back in the
            // order in which they were saved.
            menuItems = new ArrayList<>(Arrays.asList(items));
            return menuItems;
        }
        return null;
    }

    public String getMenuType() {
        // Defaults to "category", the same value a new Category has for its type.
        return preferences.getString("menu_type", "category");
    }

    public void setBookmarks(List<Post> bookmarks) {
        editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(bookmarks);
        editor.putString("bookmarks", json);
        editor.commit();
    }

    public List<Post> getBookmarks() {
        List<Post> bookmarks = new ArrayList<>();
        // When nothing was ever saved, the empty list built above is returned, so callers can
        // iterate it without a null check.
        if (preferences.contains("bookmarks")) {
            String json = preferences.getString("bookmarks", null);
            Gson gson = new Gson();
            Post[] items = gson.fromJson(json, Post[].class);
            // Bookmarks keep the order they were added in.
            bookmarks = new ArrayList<>(Arrays.asList(items));
        }
        return bookmarks;
    }
}
