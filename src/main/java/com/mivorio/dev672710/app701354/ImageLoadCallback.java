/*
 * Bridges ImageCache's late delivery to one ImageView, checked against that view's tag.
 */
package com.mivorio.dev672710.app701354;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image into its view, unless the view has since been bound to another asset: the
 * view's tag names the asset that it waits for.
 */
public class ImageLoadCallback {

    private final ImageView view;
    private final String assetPath;

    public ImageLoadCallback(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // A null tag never equals the path, so a view already filled from the cache, or bound to
        // another asset, is left alone.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, the same state that PhotoViewerFragment's
            // cache-hit path leaves.
            view.setTag(null);
        }
    }
}
