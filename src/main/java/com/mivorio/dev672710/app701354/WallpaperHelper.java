/*
 * Asks the package manager which wallpaper intents some activity can handle, and starts the system
 * wallpaper screen.
 */
package com.mivorio.dev672710.app701354;

import android.app.Activity;
import android.content.Intent;

/**
 * Where no app takes the "set as" chooser, the device's own wallpaper screen is the fallback.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /** Whether an app takes images through "set as" (ACTION_ATTACH_DATA). */
    public static boolean supportsSetAs() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** Whether a screen that sets the wallpaper resolves. */
    public static boolean hasFallback() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallback(Activity activity) {
        // Started without a check. startActivity throws ActivityNotFoundException when nothing
        // resolves, so hasFallback must be true first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        // Uses MivorioApplication's static instance, so the application's onCreate must have run.
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }
}
