package com.mivorio.dev672710.app701354;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not part of this app (its ads mode is "none"). It shows
 * no ad: the ad containers stay empty.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void setUpAdLayout(Activity activity, LinearLayout layout) {
    }

    public static void attachBanner(Activity activity, LinearLayout layout) {
    }

    public static void afterCreate() {
    }
}
