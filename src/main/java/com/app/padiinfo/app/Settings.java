/*
 * Holds static, non-final values read across the app: list order, which main screen the launcher
 * opens, the API base address, and the credentials that ThemeHelper turns into a Basic header.
 */
package com.app.padiinfo.app;

/**
 * The app's build settings.
 */
public class Settings {

    // Lists show the newest post last when true.
    public static Boolean reverseLayout = false;

    // The launcher opens MainTabModeActivity instead of the drawer screen when true.
    public static Boolean tabMode = false;

    // The site API's address; every request path is appended to it.
    public static String apiUrl = "https://www.newsportal.example/wp-json/bp4a-api/v2/";

    // The credentials that the Authorization header carries.
    public static String apiUser = "padiinfo";
    public static String apiPassword = "app-read-key";
}
