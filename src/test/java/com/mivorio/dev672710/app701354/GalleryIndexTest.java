/*
 * Exercises the gallery index screen end to end in Robolectric: the thumbnail grid and its sizes,
 * a tap into the viewer, and the long-press menu that shares a photo through the provider or sets
 * it as the wallpaper. The static helpers build a context menu the way the framework does, pick an
 * item by group id and unpack the chooser the activity started. FileAssetProviderTest reuses
 * PHOTOS, PROVIDER and asset. Each test starts a fresh activity and waits with AppHost.settle so
 * the thumbnails have loaded before anything is checked.
 */
package com.mivorio.dev672710.app701354;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    /**
     * Path of the gallery's photos under assets; the trailing slash lets a file name be appended
     * directly.
     */
    static final String PHOTOS = "Gallery179351/gallery_701354_672710_179351/";
    /**
     * Content URI prefix of the app's file provider, to be followed by an asset path.
     */
    static final String PROVIDER = "content://com.mivorio.dev672710.app701354.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();

    private Gallery179351 startIndex() throws Exception {
        Gallery179351 activity = Robolectric.buildActivity(Gallery179351.class).setup().get();
        // Without settling, the thumbnails would still be loading and their drawables would be
        // null.
        AppHost.settle(activity.getWindow().getDecorView());
        return activity;
    }

    /** The long-press menu of a view, built as the framework builds it. */
    static Menu longPressMenu(View view) {
        // ContextMenuBuilder is the framework's internal context menu. createContextMenu fills it
        // from the view and its parents, as a real long press would.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return menu;
    }

    static void select(Activity activity, Menu menu, int groupId) {
        // Takes the first item in the matching group, so the group id alone picks the action: in
        // these tests 1 sets the wallpaper and 3 shares.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == groupId) {
                // Dispatched the way the window dispatches a context menu item, which reaches the
                // activity's onContextItemSelected.
                activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
                return;
            }
        }
        throw new AssertionError("no item in group " + groupId);
    }

    /** The intent that a chooser started by the activity offers. */
    static Intent chosen(Activity activity) {
        // Consumes the next recorded start, so a second call sees the one after it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Reads a file straight from the app's assets; the provider's output and the wallpaper copy
     * are compared with it.
     */
    static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /** The ACTION_SEND chooser that shares that photo, served by the app's provider. */
    static void assertSharesPhoto(Activity activity, String photo) {
        Intent send = chosen(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream is the provider URI of that asset, not a file path.
        assertEquals(Uri.parse(PROVIDER + PHOTOS + photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The wallpaper's copy, MediaStore row and ACTION_ATTACH_DATA chooser for that photo. */
    static void assertSetAsChooser(Activity activity, String photo) throws Exception {
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Exactly one MediaStore insert, so one wallpaper action writes one row.
        assertEquals(1, resolver.getInsertStatements().size());
        ShadowContentResolver.InsertStatement row = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        File copy = new File(row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The row's DATA column names a copy that sits one folder below the public Pictures
        // directory.
        assertEquals(pictures, copy.getParentFile().getParentFile());
        assertArrayEquals(asset(PHOTOS + photo), Files.readAllBytes(copy.toPath()));

        // After the insert checks, the next recorded start must be the set-as chooser.
        Intent setAs = chosen(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The chooser points at a MediaStore image row, not at the provider.
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertEquals("image/*", setAs.getType());
    }

    @Test
    public void indexShowsOneThumbnailPerPhotoDecodedAsArgb8888() throws Exception {
        Gallery179351 activity = startIndex();
        assertEquals("Photos", activity.getTitle().toString());
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        String[] thumbnails = app.getResources().getStringArray(R.array.Gallery179351_photo_index_files);
        // Every photo listed in the index resource gets a laid-out child on the test screen.
        assertEquals(thumbnails.length, recycler.getChildCount());

        // 320 px wide: columns from a third of the shorter side, rounded up to four of 80 px
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // cells 4 dp apart
        assertEquals(4, recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getRight());
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(80, thumbnail.getWidth());
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
            // A null tag shows that each thumbnail was filled and its pending marker cleared,
            // whether by the cache path or the callback path.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() throws Exception {
        Gallery179351 activity = startIndex();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // Clicks the third cell, at position 2.
        recycler.getChildAt(2).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery179351_Content.class.getName(), intent.getComponent().getClassName());
        // The position travels as the index_position int extra; the default of -1 would mean the
        // extra is missing.
        assertEquals(2, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressSharesThatPhotoThroughTheProvider() throws Exception {
        Gallery179351 activity = startIndex();
        View cell = ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1);
        Menu menu = longPressMenu(cell);
        // Exactly two items: the wallpaper item first, then share.
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());

        // Group 3 is the share item, and cell 1 holds photo_square.jpg.
        select(activity, menu, 3);
        assertSharesPhoto(activity, "photo_square.jpg");
    }

    @Test
    public void longPressSetsThatPhotoAsWallpaperWithThePermission() throws Exception {
        // Granting the storage permission up front lets the wallpaper action go straight to
        // copying.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery179351 activity = startIndex();
        // Group 1 on cell 2, which holds photo_triangle.jpg.
        select(activity, longPressMenu(((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(2)), 1);
        assertSetAsChooser(activity, "photo_triangle.jpg");
    }

    @Test
    public void withoutThePermissionItIsAskedAfterTheRationale() throws Exception {
        // With a rationale due, choosing the item shows a dialog and requests nothing yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery179351 activity = startIndex();
        select(activity, longPressMenu(((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0)), 1);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button delivers its click through a message on the main looper, so idling
        // is needed before the request appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // the grant sets the photo that was long-pressed
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        // Cell 0 holds photo_circle.jpg. A result of 0 is PERMISSION_GRANTED, and it completes the
        // set-as steps for that photo.
        assertSetAsChooser(activity, "photo_circle.jpg");
    }

    @Test
    public void successToastOnlyForAWallpaperThatTheScreenSet() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // no app takes the chooser and the device has no wallpaper screen: the stream goes straight in
        shadowOf(app).checkActivities(true);
        Gallery179351 activity = startIndex();

        // A wallpaper change before any set-as must give no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        select(activity, longPressMenu(((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0)), 1);
        // Two changes after one set-as give one toast, so only the first change after the action
        // is counted.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void columnGridAddsColumnsForAViewWiderThanTheScreen() throws Exception {
        // A plain Activity hosts the grid, so only ColumnGridLayoutManager's own sizing is under
        // test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int screen = ScreenUtils.getScreenWidth(activity);
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(layoutManager);
        FrameLayout root = new FrameLayout(activity);
        // The view is twice the screen width, so the column count must follow the view's width
        // rather than the display's.
        root.addView(recycler, new FrameLayout.LayoutParams(2 * screen, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        // Idling lets the pending layout pass run before the count is read.
        shadowOf(Looper.getMainLooper()).idle();

        // 320 px screen: 3 columns want 106 px each; 640 px fit 6 of those
        assertEquals(6, layoutManager.getSpanCount());
    }
}
