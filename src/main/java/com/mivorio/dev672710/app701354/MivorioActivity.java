/*
 * Common base for the app's screens. onCreate applies the subclass's theme; setupActivity, which
 * subclasses call themselves, sets the layout, the title and the toolbar. ActivityHelper compares
 * a mode name with the ads setting that ConfigLoader caches.
 */
package com.mivorio.dev672710.app701354;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. The subclass gives the theme, the layout, the title and whether the
 * layout's toolbar stands in for the action bar.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract String getScreenName();

    protected abstract void setupLayout();

    protected abstract boolean usesToolbar();

    protected abstract boolean isNoneAdsMode();

    /**
     * Default theme; a subclass overrides this to pick another.
     */
    protected int getThemeResource() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be in place before the window is made.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
    }

    protected void setupActivity() {
        // setupLayout must run first, because the toolbar is looked up in the layout it sets.
        setupLayout();
        setTitle(getActivityTitle());
        if (usesToolbar()) {
            setSupportActionBar(findViewById(R.id.toolbar));
        }
    }

    public void reloadAds() {
    }

    public static class ActivityHelper {

        public boolean checkAdsMode(Context context, String mode) {
            // A null mode throws NullPointerException here, since equals is called on it.
            return mode.equals(ConfigLoader.getAdsMode(context));
        }
    }
}
