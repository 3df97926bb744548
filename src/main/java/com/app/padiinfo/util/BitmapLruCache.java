package com.app.padiinfo.util;

import android.graphics.Bitmap;
import android.support.v4.g.g;

import com.android.volley.toolbox.k;

/**
 * This is an implementation of a cache for images.
 */
public class BitmapLruCache extends g<String, Bitmap> implements k.b {

    public BitmapLruCache() {
        this(getDefaultCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    @Override
    protected int b(String key, Bitmap value) {
        // Kilobytes, the constructor's unit: 4000 row bytes × 500 rows = 2,000,000 bytes, giving
        // 1953. Bitmaps under 1 KB count as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap a(String url) {
        // The Object cast selects the inherited overload; without it the call would resolve to
        // this method and recurse.
        return a((Object) url);
    }

    @Override
    public void a(String url, Bitmap bitmap) {
        a((Object) url, (Object) bitmap);
    }

    // Returns an eighth of the maximum VM memory, in kilobytes.
    public static int getDefaultCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;

        return cacheSize;
    }
}
