/*
 * Grid layout manager that may raise its column count so each column stays about as wide as the
 * base count would make it across the whole screen. Attaching keeps a weak reference to the
 * RecyclerView and recomputes the count. If the view is not yet measured, a one-shot layout
 * listener repeats this after layout. The setSpanCount override keeps the spanCount field in step,
 * so each recomputation starts from the last count applied.
 */
package com.mivorio.dev672710.app701354;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int spanCount;
    /**
     * Weak so the manager does not keep a detached RecyclerView alive; an empty reference makes
     * computeSpanCount return its argument unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    protected final int computeSpanCount(final int spanCount) {
        final RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return spanCount;
        }

        // A width of zero means the view has not been laid out yet, so the base count is used for
        // now and the listener redoes the computation after layout.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
            return spanCount;
        }

        Context context = recyclerView.getContext();

        if (ScreenUtils.shouldAdjustColumns(context)) {
            // pick the column count whose width is closest to the screen-based column width
            int rvWidth = recyclerView.getWidth();
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int wantedSplit = screenWidth / spanCount;
            int bestSplit = spanCount;
            int bestDiff = Integer.MAX_VALUE;
            int previousDiff = Integer.MAX_VALUE;
            // Tries at most nine counts, spanCount to spanCount + 8, and stops once the gap starts
            // growing. Example: screen 1080 with base 3 gives wantedSplit 360. On a 2160-wide
            // view, counts 3 to 6 give widths 720, 540, 432 and 360, with gaps 360, 180, 72 and 0.
            // Count 7 gives 308, a gap of 52, which exceeds 0, so the loop breaks and returns 6.
            for (int adj = 0; adj < 9; ++adj) {
                int tryCount = spanCount + adj;
                int width = rvWidth / tryCount;
                int diff = Math.abs(width - wantedSplit);
                if (diff < bestDiff) {
                    bestSplit = tryCount;
                    bestDiff = diff;
                } else if (diff > previousDiff) {
                    // we've passed best one
                    break;
                }
                previousDiff = diff;
            }
            return bestSplit;
        }
        else {
            return spanCount;
        }
    }

    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Removes itself before anything else so it fires only once; below Jelly Bean only the
            // older method name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // noinspection deprecation
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager)this.recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(spanCount));
        }

    }

}
