/*
 * Keeps decoded bitmaps in memory, keyed by URL, for Volley's ImageLoader. When the total size in
 * kilobytes passes the limit, it evicts the entries used least recently.
 */
package com.app.padiinfo.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * This is an implementation of a cache for images.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache() {
        this(getDefaultCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Measures each entry in kilobytes to match the limit's unit, using integer division. For
        // example, a 100×100 ARGB_8888 bitmap has 400 row bytes, and 400*100/1024 gives 39.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    // Returns an eighth of the maximum VM memory, in kilobytes.
    public static int getDefaultCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;

        return cacheSize;
    }
}
