/*
 * Tests the photo-paging activity under Robolectric. Each test opens Gallery179351_Content at a
 * start index, passed as the "index_position" extra, and reads the views of the pages its pager
 * adapter holds. Menu clicks and long presses are checked with shared assertions from
 * GalleryIndexTest against the photo file of the current page. Permission and wallpaper-allowed
 * state is set on the shadows before the activity is opened, so the activity sees that state from
 * creation on.
 */
package com.mivorio.dev672710.app701354;

import static com.mivorio.dev672710.app701354.GalleryIndexTest.assertSetAsChooser;
import static com.mivorio.dev672710.app701354.GalleryIndexTest.assertSharesPhoto;
import static com.mivorio.dev672710.app701354.GalleryIndexTest.longPressMenu;
import static com.mivorio.dev672710.app701354.GalleryIndexTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() drives the activity through create, start and resume and makes it visible.
     * AppHost.settle then runs on the decor view before returning, so every test starts from the
     * same settled window.
     */
    private ActivityController<Gallery179351_Content> open(int position) throws Exception {
        Intent intent = new Intent(app, Gallery179351_Content.class).putExtra("index_position", position);
        ActivityController<Gallery179351_Content> controller = Robolectric.buildActivity(Gallery179351_Content.class, intent).setup();
        AppHost.settle(controller.get().getWindow().getDecorView());
        return controller;
    }

    /**
     * Only positions whose fragment the adapter currently holds can be read; any other position
     * fails inside this chain instead of giving back a view.
     */
    private static View page(Gallery179351_Content activity, int position) {
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Returns the raw visibility constant, which the tests compare with View.GONE or View.VISIBLE.
     */
    private static int captions(View page) {
        return page.findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void opensAtThePositionAndPagesOn() throws Exception {
        Gallery179351_Content activity = open(1).get();
        assertEquals(1, activity.viewPager.getCurrentItem());
        View page = page(activity, 1);
        assertEquals("Green square", text(page, R.id.title));
        assertEquals("A green square on a light ground.", text(page, R.id.caption));
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());

        // a swipe to the left
        activity.viewPager.beginFakeDrag();
        // The drag covers 0.7 of the pager width. That is far enough for the pager to leave page 1
        // and settle on page 2 once the drag ends and the window settles.
        activity.viewPager.fakeDragBy(-0.7f * activity.viewPager.getWidth());
        activity.viewPager.endFakeDrag();
        AppHost.settle(activity.getWindow().getDecorView());
        assertEquals(2, activity.viewPager.getCurrentItem());
        page = page(activity, 2);
        assertEquals("Blue triangle", text(page, R.id.title));
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
    }

    @Test
    public void captionsToggleOnEveryHeldPageAndSurviveRecreation() throws Exception {
        ActivityController<Gallery179351_Content> controller = open(1);
        Gallery179351_Content activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.captions);
        // Idling the main looper for a second lets posted work run before the caption panels are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Opened at 1, the pager holds pages 0, 1 and 2, and the toggle must reach all of them,
        // not only the visible one.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, captions(page(activity, i)));
        }

        // recreate() destroys and rebuilds the activity. Captions staying hidden on page 1 show
        // that the toggle state outlives recreation, and the photo is loaded again.
        activity = controller.recreate().get();
        AppHost.settle(activity.getWindow().getDecorView());
        assertEquals(View.GONE, captions(page(activity, 1)));
        assertNotNull(((ImageView) page(activity, 1).findViewById(R.id.photo)).getDrawable());

        shadowOf(activity).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second toggle must show captions on the neighbouring page too, not just the current
        // one.
        assertEquals(View.VISIBLE, captions(page(activity, 1)));
        assertEquals(View.VISIBLE, captions(page(activity, 2)));
    }

    @Test
    public void shareItemSharesTheCurrentPhoto() throws Exception {
        Gallery179351_Content activity = open(2).get();
        shadowOf(activity).clickMenuItem(R.id.share);
        // Position 2 is the triangle page, so the share must carry that photo's file.
        assertSharesPhoto(activity, "photo_triangle.jpg");
    }

    @Test
    public void wallpaperItemSetsTheCurrentPhotoWithThePermission() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery179351_Content activity = open(1).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAsChooser(activity, "photo_square.jpg");
    }

    @Test
    public void wallpaperItemFallsBackToTheWallpaperScreenWhereNoAppTakesTheChooser() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities(true), the shadow resolves only intents that have a registered
        // ResolveInfo. The set-as chooser then finds no handler, while ACTION_SET_WALLPAPER
        // resolves to the picker registered below.
        shadowOf(app).checkActivities(true);
        ResolveInfo wallpaperScreen = new ResolveInfo();
        wallpaperScreen.activityInfo = new ActivityInfo();
        wallpaperScreen.activityInfo.packageName = "com.example.wallpapers";
        wallpaperScreen.activityInfo.name = "Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), wallpaperScreen);

        Gallery179351_Content activity = open(0).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void wallpaperItemAsksForThePermission() throws Exception {
        // No permission is granted here, so the click must request it and must not insert anything
        // through the content resolver.
        Gallery179351_Content activity = open(0).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void longPressOnThePhotoSharesAndSetsTheCurrentPhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery179351_Content activity = open(2).get();
        View photo = page(activity, 2).findViewById(R.id.photo);

        // The third argument picks the long-press item: 3 leads to sharing and 1 to the set-as
        // chooser.
        select(activity, longPressMenu(photo), 3);
        assertSharesPhoto(activity, "photo_triangle.jpg");

        select(activity, longPressMenu(photo), 1);
        assertSetAsChooser(activity, "photo_triangle.jpg");
    }

    @Test
    public void deviceThatForbidsWallpapersOffersNoWallpaperItem() throws Exception {
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Gallery179351_Content activity = open(0).get();

        // A fresh MenuBuilder is filled by calling onCreateOptionsMenu directly, so the check sees
        // only the items the activity adds under the forbidden-wallpaper state.
        Menu options = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(options);
        assertNull(options.findItem(R.id.set_as_wallpaper));
        assertNotNull(options.findItem(R.id.captions));
        assertNotNull(options.findItem(R.id.share));

        Menu longPress = longPressMenu(page(activity, 0).findViewById(R.id.photo));
        // Only one long-press item remains, in group 3, the group the share test above selects.
        assertEquals(1, longPress.size());
        assertEquals(3, longPress.getItem(0).getGroupId());
    }
}
