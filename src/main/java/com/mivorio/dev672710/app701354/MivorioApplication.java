/*
 * Holds the running application in a static field, so code without a Context, such as
 * WallpaperHelper and DeviceUtils, can reach one.
 */
package com.mivorio.dev672710.app701354;

import android.app.Application;

public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    /** The running application. */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
    }
}
