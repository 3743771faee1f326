/*
 * Keeps decoded asset images in one process-wide memory cache and fills that cache through Glide.
 * A hit gives the drawable at once. On a miss the caller gets null and shows nothing yet; its
 * ImageLoadCallback later receives the drawable and decides whether the view still wants it.
 */
package com.mivorio.dev672710.app701354;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The app's images by asset path: held in memory once loaded, loaded through Glide (and so with
 * GlideConfiguration's options) when not.
 */
public final class ImageCache {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ImageCache instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(Context context) {
        this.context = context;
        // The cap is an eighth of the heap limit, in bytes, and sizeOf counts each bitmap's bytes
        // to match. With a 256 MB limit the cache holds about 32 MB, and a 1000x1000 ARGB_8888
        // bitmap counts 4,000,000 bytes toward it.
        drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The singleton holds the application context rather than the caller's, so it keeps no
            // activity alive.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the drawable held for the asset, or null when it is not held yet: then it is loaded,
     * kept, and handed to the callback on the main thread.
     */
    public BitmapDrawable load(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                        drawables.put(assetPath, loaded);
                        callback.onImageLoaded(loaded);
                    }
                });
        return null;
    }
}
