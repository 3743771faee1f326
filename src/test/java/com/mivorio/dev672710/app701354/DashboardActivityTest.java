/*
 * Drives a minimal DashboardActivity subclass through Robolectric to check its options menu, its
 * menu dispatch and its action bar setting. Screen answers each abstract hook with a fixed value.
 * start sets the static barHidden before building, so the value is in place while the activity is
 * built. Robolectric records started activities rather than launching them, and that is how the
 * chooser is inspected.
 */
package com.mivorio.dev672710.app701354;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /** A dashboard screen, listed after the app's own screens. */
    public static class Screen extends DashboardActivity {

        /**
         * Static because Robolectric creates the instance itself; each test sets it through start.
         */
        static boolean barHidden;

        @Override
        protected boolean isActionBarHidden() {
            return barHidden;
        }

        @Override
        protected boolean isAdEnabled() {
            return false;
        }

        @Override
        public String[] getActivityClasses() {
            String[] classes = getResources().getStringArray(R.array.activity_000_classes);
            // Copies the resource list with one extra slot and puts this screen's name at the end.
            String[] withScreen = java.util.Arrays.copyOf(classes, classes.length + 1);
            withScreen[classes.length] = "DashboardActivityTest$Screen";
            return withScreen;
        }

        @Override
        protected String getActivityTitle() {
            return "Dashboard";
        }

        @Override
        protected String getScreenName() {
            return "Dashboard";
        }

        @Override
        protected void setupLayout() {
        }

        @Override
        protected boolean usesToolbar() {
            return false;
        }

        @Override
        protected boolean isNoneAdsMode() {
            // True only while the app's ads_mode string equals none, which is what the last test
            // expects.
            return new ActivityHelper().checkAdsMode(this, "none");
        }
    }

    private Screen start(boolean barHidden) {
        Screen.barHidden = barHidden;
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    @Test
    public void shareItemSharesTheApp() {
        Screen screen = start(false);
        // MenuBuilder is the framework's internal menu type; it gives onCreateOptionsMenu a real
        // menu to fill.
        Menu menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        MenuItem share = menu.findItem(R.id.share);
        assertEquals("Share", share.getTitle().toString());
        assertNotNull(share.getIcon());

        assertTrue(screen.onOptionsItemSelected(share));
        // getNextStartedActivity takes the recorded chooser off Robolectric's list of started
        // activities.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The share text ends with id= and this package, so the shared link names this app.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.mivorio.dev672710.app701354"));
    }

    @Test
    public void otherItemsGoToConfigLoaderFirst() {
        Screen screen = start(false);
        // An item the dashboard does not handle returns false and leaves the screen running.
        assertFalse(shadowOf(screen).clickMenuItem(R.id.captions));
        assertFalse(screen.isFinishing());

        // ConfigLoader takes the home item
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        // isFinishing turns true once finish has been called.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void actionBarAndCurrentIndexFollowTheSubclass() {
        Screen shown = start(false);
        // With barHidden false the support action bar stays showing; with true it ends up hidden
        // after setup.
        assertTrue(shown.getSupportActionBar().isShowing());
        assertEquals(1, shown.currentIndex);
        assertTrue(shown.isNoneAdsMode());

        Screen hidden = start(true);
        assertFalse(hidden.getSupportActionBar().isShowing());
        assertEquals(-1, hidden.currentIndex);
    }
}
