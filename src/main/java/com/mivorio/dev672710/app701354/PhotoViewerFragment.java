/*
 * Builds one viewer page from its arguments. The texts are set at once; the photo comes from
 * ImageCache either at once or later through ImageLoadCallback, and the view's tag ties a late
 * result to this page. The caption setting lives in captionsVisible and is saved across
 * recreation. setCaptionState may be called whether or not the page currently has a view.
 */
package com.mivorio.dev672710.app701354;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption. Title and caption hide
 * together while captions are off.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Keys for the arguments and saved state; CAPTIONS_VISIBLE serves both.
     */
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captions_visible";

    /**
     * Not kept in the arguments, so it is null in a fragment the system recreates. onCreateView
     * then falls back to the singleton.
     */
    private ImageCache imageCache;
    private boolean captionsVisible;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Saved state wins over the arguments, so a toggle made after creation survives
        // recreation. When neither holds the key, captions start visible.
        captionsVisible = (savedInstanceState != null ? savedInstanceState : args).getBoolean(CAPTIONS_VISIBLE, true);
        View root = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) root.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) root.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = root.findViewById(R.id.caption_panel);
        // Not animated, since the page is only being built.
        setCaptionState(captionsVisible, false);

        ImageView photo = root.findViewById(R.id.photo);
        // The activity builds the long-press menu and handles its items.
        registerForContextMenu(photo);
        if (imageCache == null) {
            // a page that the fragment manager restored
            imageCache = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ASSET_PATH);
        // The tag must be set before load. A callback that arrives later puts the image in only
        // while the tag still names this path.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.load(assetPath, new ImageLoadCallback(photo, assetPath));
        // A cache hit returns the drawable and no callback follows, so the tag is cleared here
        // instead.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
    }

    /**
     * Before onCreateView or after onDestroyView the panel is null. Then only the flag changes,
     * and the next onCreateView applies it.
     */
    public void setCaptionState(boolean visible, boolean animated) {
        captionsVisible = visible;
        if (captionPanel == null) {
            return;
        }
        final View panel = captionPanel;
        final int visibility = visible ? View.VISIBLE : View.GONE;
        // Cancelling first drops any pending end action, because ViewPropertyAnimator runs
        // withEndAction only when an animation ends normally. This way a fade-out cut short by a
        // quick show cannot hide the panel later.
        panel.animate().cancel();
        if (animated) {
            // Made visible first so that a fade-in from GONE can be seen. A fade-out keeps the
            // panel visible until its end action sets GONE.
            panel.setVisibility(View.VISIBLE);
            panel.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    panel.setVisibility(visibility);
                }
            });
        } else {
            panel.setAlpha(visible ? 1f : 0f);
            panel.setVisibility(visibility);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the panel dropped, setCaptionState no longer touches a view that is gone.
        captionPanel = null;
    }
}
