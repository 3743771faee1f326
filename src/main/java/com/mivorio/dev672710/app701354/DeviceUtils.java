/*
 * Builds the app's own share chooser and tells whether this device blocks the app from setting the
 * wallpaper.
 */
package com.mivorio.dev672710.app701354;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** A chooser that shares the app itself: its name and its store link. */
    public static Intent createShareIntent(Activity activity) {
        String name = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        // share_app_text is formatted with the app name and the package name. The dashboard test
        // expects the text to end with id= followed by the package.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, name, activity.getPackageName()));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }

    /** True where the device does not let this app set the wallpaper. */
    public static boolean isWallpaperRestricted() {
        // isSetWallpaperAllowed only exists from API 24, so older devices count as unrestricted.
        // The check reads MivorioApplication's static instance, so the application must already be
        // created.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }
}
