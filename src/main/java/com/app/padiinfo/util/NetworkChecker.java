/*
 * Answers whether any network the device knows of is connected right now. From Lollipop on it asks
 * about each network object in turn, and on earlier versions it reads the older all-networks info
 * array.
 */
package com.app.padiinfo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Used to check the availability of a network connection.
 */
public class NetworkChecker {

    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * Check network connection.
     *
     * @return true if connection is available, otherwise false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // From API 21 on, each network's info can come back null and is skipped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = manager.getAllNetworks();
            for(Network network : networks) {
                NetworkInfo info = manager.getNetworkInfo(network);
                if(info != null && info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if (manager != null) {
                //noinspection deprecation
                NetworkInfo[] info = manager.getAllNetworkInfo();
                if (info != null) for (NetworkInfo anInfo : info) {
                    // Only the CONNECTED state counts; a network that is still CONNECTING does
                    // not.
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        // Reached when no network is connected, including when the list is empty.
        return false;
    }
}
