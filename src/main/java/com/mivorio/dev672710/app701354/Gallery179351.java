/*
 * Shows photo thumbnails listed in a string-array resource and stored as app assets, and lets the
 * user open a photo, set it as wallpaper, or share it. onCreate sizes square cells from the
 * display, picks a layout manager from layoutType and attaches GalleryAdapter, whose
 * ThumbnailHolder reports taps through openPhoto and builds a context menu: the group id picks the
 * action and the item id carries the adapter position. Wallpaper requests go through a storage
 * permission check, and pendingPosition lets onRequestPermissionsResult resume after the prompt.
 * setAsWallpaper copies the asset to public picture storage, finds or inserts its MediaStore row
 * and offers an attach-data chooser, falling back to WallpaperManager, while wallpaperPending
 * tells WallpaperReceiver to toast once the change is broadcast.
 */
package com.mivorio.dev672710.app701354;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity is its own OnPhotoClickListener and passes itself to the adapter, so thumbnail taps
 * come back to openPhoto.
 */
public class Gallery179351 extends MivorioActivity implements OnPhotoClickListener {

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    GalleryAdapter galleryAdapter;
    int configId = -1;

    /**
     * Static so the static nested ThumbnailHolder can read it when it decides whether to register
     * a context menu and which items to add.
     */
    private static boolean shareSupported = true;
    /**
     * Evaluated once when the class loads, and then shared by every instance; it gates the
     * wallpaper menu item and both wallpaper paths in setAsWallpaper.
     */
    private static boolean wallpaperSupported = !DeviceUtils.isWallpaperRestricted();
    private int lastPosition = -1;
    /**
     * Static, so one helper serves every instance of this activity.
     */
    private static MivorioActivity.ActivityHelper adsHelper = new MivorioActivity.ActivityHelper();

    @Override
    protected final boolean isNoneAdsMode() {
        return adsHelper.checkAdsMode(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(com.mivorio.dev672710.app701354.R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(com.mivorio.dev672710.app701354.R.string.Gallery179351_activity_title);
    }

    @Override
    protected final void setupLayout() {
        setContentView(com.mivorio.dev672710.app701354.R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver is live for the whole
        // activity lifetime and each unregister has a matching register.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // configId starts at -1, so the config is loaded at most once per instance.
        if (configId == -1) {
            configId = ConfigLoader.load(this);
        }

        setupActivity();

        recyclerView = findViewById(com.mivorio.dev672710.app701354.R.id.recycler);
        if (recyclerView != null) {
                // Cells are square and about a third of the shorter side; the column count is
                // rounded up so the cells span the full width. Example 1000x1920: min(333, 640) =
                // 333, 1000 / 333 = 3, 3 < 3.003 so 4 columns, then width 1000 / 4 = 250.
                Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
                columnCount = display.getWidth() / columnWidth;
                if (columnCount < display.getWidth() / (double) columnWidth) {
                    ++columnCount;
                }
                columnWidth = display.getWidth() / columnCount;

            // The adapter's items come from a fixed resource array, so the recycler does not need
            // to re-measure itself when they change.
            recyclerView.setHasFixedSize(true);

            // layoutType starts at 1, which selects the grid; 0 or any other value gives a
            // single-column vertical list.
            switch (layoutType) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }

                case 1: {
                    layoutManager = new ColumnGridLayoutManager(this, columnCount);
                    break;
                }

                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets the computed cell width for sizing each thumbnail, and this
            // activity as the click listener.
            galleryAdapter = new GalleryAdapter(this, columnWidth, this);

            // Spacing is added only between grid cells, not list rows.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(galleryAdapter);
        }

        // reloadAds attaches the banner to this same container again.
        AdLoader.attachBanner(this, findViewById(com.mivorio.dev672710.app701354.R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        AdLoader.attachBanner(this, findViewById(com.mivorio.dev672710.app701354.R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored by ThumbnailHolder.onCreateContextMenu, and
        // the group id selects the action: 1 wallpaper, 3 share.
        final int position = item.getItemId();
        // RecyclerView's "no position" value is seen when the holder was not bound as the menu
        // opened.
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperSupported) {
                        // The code and position are saved before any prompt, because the
                        // permission result arrives later in onRequestPermissionsResult, which
                        // needs the position.
                        permissionRequestCode = PERMISSION_REQUEST_SET_WALLPAPER;
                        pendingPosition = position;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // After an earlier denial a rationale dialog is shown first, and only
                            // its OK button requests the permission; Cancel does nothing, and
                            // pendingPosition stays stored.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery179351.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };

                                String fsMessage = getString(R.string.file_save_permission_request);
                                new AlertDialog.Builder(this).setMessage(fsMessage)
                                        .setPositiveButton(android.R.string.ok, dialogClickListener)
                                        .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_SET_WALLPAPER);
                            }
                        } else {
                            // The permission is already held, so the wallpaper is set at once.
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    // The event is consumed even when wallpaper is unsupported, so it never
                    // reaches the superclass.
                    return true;
                }

                // Group 2 is consumed with no action; onCreateContextMenu adds no items in this
                // group.
                case 2: {
                    return true;
                }

                case 3: {
                    if (shareSupported) {
                        Intent sendIntent = null;
                        if (shareSupported) {
                            // The stream URI is the provider authority followed by the asset path
                            // from getPhotoPath. A chooser is built only when the position has a
                            // non-empty entry, otherwise nothing starts.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String photo = getPhotoPath(position);
                            if (photo != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + "com.mivorio.dev672710.app701354.provider.FileAssetProvider" + "/" + photo));
                                sendIntent = Intent.createChooser(shareIntent, getString(com.mivorio.dev672710.app701354.R.string.share_using));
                            }
                        }
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                    }

                    return true;
                }
            }
        }

        // Unhandled groups and positions equal to NO_POSITION fall through to the default
        // handling.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_SET_WALLPAPER: {
                // An empty result array, seen when the request is interrupted, is treated like a
                // denial and nothing is set.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
    }

    /**
     * Must match the request code passed to requestPermissions, so the result is routed to the
     * wallpaper case.
     */
    private static final int PERMISSION_REQUEST_SET_WALLPAPER  = 2;

    int permissionRequestCode;
    private int pendingPosition;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Positions index this array, while the adapter lists thumbnails from a separate array, so
     * both must have the same length and order. An empty entry yields "", meaning the position has
     * no photo. The array is read again on each call.
     */
    private String getPhotoPath(int position) {
        String photo = "";
        String[] photos = getResources().getStringArray(R.array.Gallery179351_photo_files);
        if (!"".equals(photos[position])) {
            // Example: entry "x.jpg" becomes "Gallery179351/gallery_701354_672710_179351/x.jpg", a
            // path inside the app's assets.
            photo = "Gallery179351/gallery_701354_672710_179351/" + photos[position];
        }
        return photo;
    }

    /**
     * Set just before a direct WallpaperManager call, cleared on a copy failure or by
     * WallpaperReceiver once the change broadcast arrives.
     */
    private boolean wallpaperPending = false;

    private void setAsWallpaper(int position) {
        if (!wallpaperSupported) {
            return;
        }

        // On releases older than Gingerbread that lack set-as support, the asset stream is handed
        // straight to WallpaperManager, and the chooser path below is skipped.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.supportsSetAs()) {
            String photo = getPhotoPath(position);
            if (photo != "") {
                try {
                    wallpaperPending = true;
                    // The asset stream is closed in finally even if setStream throws; an
                    // IOException from either step clears the pending flag and shows a toast.
                    InputStream bitmapInputStream = getResources().getAssets().open(photo);
                    try {
                        WallpaperManager.getInstance(this).setStream(bitmapInputStream);
                    } finally {
                        bitmapInputStream.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        Uri uri;
        Cursor cursor;

        if (!wallpaperSupported) {
            return;
        }

        String photo = getPhotoPath(position);
        if (photo != "") {
            // The asset is copied to a real file because the MediaStore DATA column holds file
            // paths and the chooser needs a media content URI.
            uri = prepareImageUri(position, wallpaperSupported);
            File imageFile = new File(uri.getPath());
            String filePath = imageFile.getAbsolutePath();
            Uri imageUri = null;
            // Looking the path up first reuses an existing row for the file instead of inserting a
            // duplicate one.
            cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[] { filePath }, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                imageUri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            } else {
                // prepareImageUri returns a URI even when the copy failed, so a row is inserted
                // only if the file is really there.
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    imageUri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                }
            }
            // Closed after both branches, since the cursor is no longer needed once the URI is
            // known.
            if (cursor != null) {
                cursor.close();
            }

            if (imageUri != null) {
                // ACTION_ATTACH_DATA with an image type reaches any app that can use an image,
                // such as a wallpaper or contact photo setter; the grant flags let the chosen app
                // open the content URI.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(com.mivorio.dev672710.app701354.R.string.set_as_chooser_title));
                // NEW_TASK starts the chooser in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException ex) {
                    // No "set as" handler: open the wallpaper settings if possible, else set the stream directly.
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(this);
                        return;
                    }

                    try {
                        // Same direct path as the pre-Gingerbread branch; a NullPointerException
                        // from it is caught and ignored, with no toast.
                        if (photo != "") {
                            try {
                                wallpaperPending = true;
                                InputStream bitmapInputStream = getResources().getAssets().open(photo);
                                try {
                                    WallpaperManager.getInstance(this).setStream(bitmapInputStream);
                                } finally {
                                    bitmapInputStream.close();
                                }
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException ex2) {
                    }
                }
            }
        }
    }

    /**
     * Returns null when the position has no path. A copy failure is shown in a toast, and the URI is
     * still returned, so callers must check that the file exists.
     */
    private Uri prepareImageUri(int position, boolean wallpaper) {
        String photo = getPhotoPath(position);
        String uriString = null;
        Uri parsedUri = null;
        File destFile = null;

        if (photo != "") {
            // The asset path is parsed only to take its last segment, e.g. "a/b/x.jpg" gives
            // "x.jpg" and the extension ".jpg".
            Uri imageUri = Uri.parse(photo);
            if (imageUri != null) {
                String name = imageUri.getLastPathSegment();
                String baseName = name;
                String extension = name.substring(name.lastIndexOf("."));
                // In wallpaper mode, the only mode used here, the base name becomes "wallpaper"
                // with the asset's extension, e.g. "wallpaper.jpg".
                if (wallpaper) {
                    if ((name == null) || "".equals(name)) {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        baseName = "wallpaper";
                        extension = name.substring(name.lastIndexOf("."));
                    }
                } else {
                    if ((name == null) || "".equals(name)) {
                        baseName = "image";
                        extension = ".jpg";
                    }
                }


                File directory = null;
                // getExternalStoragePublicDirectory exists from Froyo on; older releases build the
                // same Pictures subfolder path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Scorpion Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + File.separator + "Scorpion Wallpaper");
                }

                // mkdirs also creates any missing parent directories.
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                String path = directory.getAbsolutePath();

                if (path != null) {
                    // uniqueFileUri picks a name not yet taken in the directory, so earlier copies
                    // are not overwritten.
                    uriString = uniqueFileUri(path, baseName, extension);
                }
                if (uriString != null) {
                    parsedUri = Uri.parse(uriString);
                    if (parsedUri != null) {
                        destFile = new File(parsedUri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; for others it throws FileNotFoundException, which this catch
                        // turns into the failure toast.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(photo);
                        copyAsset(fd, destFile);

                        // The scan request asks the media scanner to index the new file so gallery
                        // apps can see it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, parsedUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return parsedUri;
    }

    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String name = baseName + extension;
        File fileName = new File(directory, name);
        int id = 0;
        while (fileName.exists()) {
            ++id;
            name = baseName + id + extension;
            fileName = new File(directory, name);
        }

        return "file://" + directory + File.separator + name;
    }

    /**
     * Copies the asset bytes in 8 KB chunks until read returns -1. Errors are logged and rethrown
     * so the caller can show its toast. Closing the buffered output stream flushes the final
     * bytes, so the file is complete only after finally runs.
     */
    private static void copyAsset(AssetFileDescriptor fd, File file) throws IOException {
        final int BUFFER_SIZE = 8192;
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            byte[] buf = new byte[BUFFER_SIZE];
            int lengthRead;

            inStream = new BufferedInputStream(fd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(file));


            while ((lengthRead = inStream.read(buf)) != -1) {
                outStream.write(buf, 0, lengthRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }

                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Created with the instance, so it already exists when onCreate registers it.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Computed in onCreate from the display size and handed to the adapter.
     */
    private int columnWidth = 0;

    /**
     * Static, so it holds no implicit reference to the activity; one item per entry of the
     * thumbnail name array, and getItemCount is that array's length.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private OnPhotoClickListener clickListener;
        private ImageCache imageLoader = null;
        Resources resources;
        String[] photoFiles;
        private int columnWidth;


        int photoFilesResId = R.array.Gallery179351_photo_index_files;

        public GalleryAdapter(Context context, int columnWidth, OnPhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            // Thumbnails are loaded through the ImageCache instance returned for this context.
            this.imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            this.columnWidth = columnWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Every holder gets the same cell width, so each cell is a square of that size.
            View root = LayoutInflater.from(parent.getContext()).inflate(com.mivorio.dev672710.app701354.R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(root, columnWidth, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
            if ((holder != null) && (holder.thumbnail != null)) {
                // The tag records which file this view is waiting for; it is cleared when the
                // cache returns a drawable at once, and otherwise the callback is given both the
                // view and the file name.
                String filename = "Gallery179351/gallery_701354_672710_179351/" + photoFiles[i];
                ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, filename);
                holder.thumbnail.setTag(filename);
                BitmapDrawable bitmapDrawable = this.imageLoader.load(filename, callback);
                if (bitmapDrawable != null) {
                    holder.thumbnail.setImageDrawable(bitmapDrawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Forwards taps to the listener and builds the per-photo context menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private OnPhotoClickListener photoListener;

            public ThumbnailHolder(View view, int columnWidth, OnPhotoClickListener photoListener) {
                super(view);
                this.photoListener = photoListener;
                view.setOnClickListener(this);

                // A context menu is registered only when at least one of its actions is available.
                if (wallpaperSupported || shareSupported) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(com.mivorio.dev672710.app701354.R.id.thumbnail);
                if (thumbnail != null) {
                    // Square cell of columnWidth on each side.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.photoListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the adapter is updating,
                    // and it is passed on as is.
                    int index = this.getAdapterPosition();
                    this.photoListener.openPhoto(index);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id, and the group ids 1 and 3 match the cases
                // in onContextItemSelected.
                int position = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperSupported) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareSupported) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Inner, not static, so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a change that follows a direct WallpaperManager call gives a toast; the flag is
            // then cleared so each request shows at most one toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public final void openPhoto(int itemNumber) {
        try {
            // The content activity is looked up by name at run time; if the class is absent the
            // tap does nothing. CLEAR_TOP removes activities above it when it is already in the
            // task, and the extra carries the tapped position.
            Class<?> c = Class.forName("com.mivorio.dev672710.app701354.Gallery179351_Content");
            Intent intent = new Intent(this, c);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", itemNumber);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ignored) {
        }
    }
    @Override
    protected final boolean usesToolbar() {
        return false;
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    /**
     * Computed in onCreate and used as the grid's span count.
     */
    private int columnCount = 0;
    /**
     * 1 selects the grid layout and its item spacing; any other value gives a plain vertical list.
     */
    private int layoutType = 1;
}
