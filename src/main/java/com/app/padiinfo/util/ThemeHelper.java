/*
 * Static helpers shared by the screens. The cache functions store API answers as files under the
 * app cache folder, one file per address, inside a named subfolder that init creates. readCache
 * returns the empty string for any missing or unreadable file, so callers test isEmpty.
 * getAuthorizationHeader builds the value ApiRequest sends, and showPasswordDialog guards an
 * intent behind a text prompt.
 */
package com.app.padiinfo.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Toast;

import com.app.padiinfo.R;
import com.app.padiinfo.app.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Scanner;
import java.util.UUID;

/**
 * Screen setup, the cache of API answers, the API credentials and the post password prompt.
 */
public class ThemeHelper {

    public static void apply(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.primary_dark));
    }

    // Makes the folder that readCache and writeCache keep the "cache" answers in.
    public static void init(Context context) {
        new File(context.getCacheDir(), "cache").mkdirs();
    }

    // One file per address, named by the address.
    private static File cacheFile(Context context, String url, String folder) {
        // nameUUIDFromBytes gives a type 3 UUID from an MD5 hash of the address, so the same
        // address always maps to the same file and any characters in it become a file-safe name.
        return new File(new File(context.getCacheDir(), folder),
                UUID.nameUUIDFromBytes(url.getBytes()).toString());
    }

    // Returns "" when nothing is cached for the address.
    public static String readCache(Context context, String url, String folder) {
        try (Scanner scanner = new Scanner(cacheFile(context, url, folder), "UTF-8")) {
            // The \A pattern matches only at the start of input, so next() returns the whole file
            // as one token; an empty file gives the empty string.
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeCache(Context context, String url, String data, String folder) {
        // Overwrites any earlier copy; a failure, such as a missing folder, is only printed.
        try (FileOutputStream out = new FileOutputStream(cacheFile(context, url, folder))) {
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getAuthorizationHeader() {
        String credentials = Settings.apiUser + ":" + Settings.apiPassword;
        // NO_WRAP keeps the Base64 text on one line, since a line break inside a header value
        // would corrupt the request.
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }

    // Starts intent once the entered password matches; a wrong or empty one is refused.
    public static void showPasswordDialog(final Context context, final String password,
                                          final Intent intent) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(context)
                .setTitle(R.string.enter_password)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String entered = input.getText().toString();
                        if (!entered.isEmpty() && entered.equals(password)) {
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, R.string.wrong_password, Toast.LENGTH_LONG).show();
                        }
                    }
                }).create().show();
    }
}
