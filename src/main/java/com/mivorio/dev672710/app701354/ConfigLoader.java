/*
 * Keeps the ads_mode setting in a static field that every caller shares, and answers the action
 * bar's home item for any screen. load only fills that cache and hands back the resource id;
 * getAdsMode is the value callers compare against.
 */
package com.mivorio.dev672710.app701354;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * The app's settings, read once from its resources.
 */
public final class ConfigLoader {

    private static String adsMode;

    private ConfigLoader() {
    }

    /** Reads the settings if no screen has yet; the id it returns is never negative. */
    public static int load(Activity activity) {
        getAdsMode(activity);
        return R.string.ads_mode;
    }

    /**
     * Synchronized so two threads cannot both read the resource on the first call. After the first
     * result, the context passed in is no longer used.
     */
    static synchronized String getAdsMode(Context context) {
        if (adsMode == null) {
            adsMode = context.getString(R.string.ads_mode);
        }
        return adsMode;
    }

    /** The action bar's home item finishes the screen; other items are left to the caller. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
