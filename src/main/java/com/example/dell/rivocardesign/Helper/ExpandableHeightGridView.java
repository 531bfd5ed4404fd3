/*
 * The expanded flag is read on every measure pass. When it is set, the parent's height spec is
 * swapped for a very large AT_MOST bound; otherwise both specs pass through unchanged. setExpanded
 * requests no layout, so a change shows only at the next measure.
 */
package com.example.dell.rivocardesign.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, once setExpanded(true), measures tall enough to show every row.
 */
public class ExpandableHeightGridView extends GridView {

    boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // MAX_VALUE >> 2 lies well inside the 30 bits a MeasureSpec keeps for the size, so it
            // cannot spill into the two mode bits. With AT_MOST and so large a bound, the grid
            // takes the summed height of its rows.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
