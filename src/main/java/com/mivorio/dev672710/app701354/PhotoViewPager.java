/*
 * Subclasses ViewPager with the two constructors that code and layout inflation need, and adds a
 * package-visible activeView field.
 */
package com.mivorio.dev672710.app701354;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
