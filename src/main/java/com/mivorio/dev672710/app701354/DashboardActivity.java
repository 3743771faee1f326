/*
 * Base screen for dashboard activities that subclasses configure through isActionBarHidden and
 * isAdEnabled. During onCreate it either hides the action bar or, when the bar is shown, finds
 * this activity's position in getActivityClasses(). It then sets up the ad layout if ads are
 * enabled. The options menu adds a share action, and other item selections go to ConfigLoader
 * before the default handling.
 */
package com.mivorio.dev672710.app701354;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioActivity  {

    /**
     * Position of this activity in getActivityClasses(); stays -1 when the bar is hidden or no
     * entry matches.
     */
    int currentIndex = -1;
    private ImageView backgroundImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (isActionBarHidden()) {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        } else {
            if (currentIndex == -1) {
                // we need to work out the current index

                String[] classes = getActivityClasses();
                String clazz = getClass().getName();
                String packageName = this.getPackageName() + ".";
                currentIndex = -1;
                for (int i = 0, size = classes.length; i < size; ++i) {
                    String name = packageName + classes[i];
                    if (clazz.equals(name)) {
                        currentIndex = i;
                        break;
                    }
                }
            }
        }

        // Ad setup runs only when the subclass enables ads, but afterCreate below runs in every
        // case.
        if (isAdEnabled()) {
            LinearLayout parent = findViewById(R.id.contentAdLayout);
            AdLoader.setUpAdLayout(this, parent);
        }

        AdLoader.afterCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected abstract boolean isActionBarHidden();
    protected abstract boolean isAdEnabled();

    @Override
    public boolean onCreateOptionsMenu(Menu menu)   {

        MenuInflater inflater = this.getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Share is added in code after the inflated items, with an icon, and is always shown as an
        // action.
        MenuItem share = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
        if (share != null) {
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        // execute the base class
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)   {

        switch (item.getItemId()) {
            case R.id.share:
                Intent intent = DeviceUtils.createShareIntent(this);
                startActivity(intent);
                return true;
            default:
                // ConfigLoader gets the first chance at every other item; the superclass handles
                // it only when ConfigLoader returns false.
                return ConfigLoader.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
        }
    }

}
