/*
 * Loads Typefaces from app assets and caches them by path, so each font file is read once per
 * process. Access is serialized on the cache table. If loading fails, the method logs and returns
 * null without caching, so the next call for that path tries again.
 */
package com.valralor.android.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import com.valralor.android.ValraLorApplication;
import com.valralor.core.memory2.ThrowableFormatter;

import java.util.Hashtable;

public class FontCache {

    private final static String logTag = FontCache.class.getSimpleName();
    private final static Hashtable cache = new Hashtable();

    public static Typeface getTypeface(String path) {
        synchronized (cache) {
            if (!cache.containsKey(path)) {
                try {
                    final AssetManager assetManager = ValraLorApplication.getInstance()
                            .getAssets();
                    final Typeface t = Typeface.createFromAsset(assetManager, path);
                    cache.put(path, t);
                } catch (Exception e) {
                    Log.d(logTag, "Could not create Font: " + ThrowableFormatter.format(e));
                    return null;
                }
            }
            return (Typeface) cache.get(path);
        }
    }
}
