/*
 * A ListView that measures its height so it is tall enough to show every item, instead of
 * scrolling inside its own bounds.
 */
package com.selvano.apps.radertools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class AdListView extends ListView {

    public AdListView(Context context) {
        super(context);

    }

    public AdListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public AdListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the list take the full height of all its items.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // A MeasureSpec stores its mode in the top two bits, so shifting right by two gives the
        // largest size that still fits.
        super.onMeasure(widthMeasureSpec, measureSpec);

    }

}
