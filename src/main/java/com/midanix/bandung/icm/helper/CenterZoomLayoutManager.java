package com.midanix.bandung.icm.helper;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose children shrink the further they are from the middle of the list,
 * so the centred card shows at full size and its neighbours smaller.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {
    // A child one shrinkDistance (as a share of the list size) or more from the middle is shown at 1 - shrinkAmount.
    private final float shrinkAmount = 0.15f;
    private final float shrinkDistance = 0.9f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float mid = getWidth() / 2.f;
        float d1 = shrinkDistance * mid;
        if (d1 <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.f;
            float d = Math.min(d1, Math.abs(mid - childMid));
            float scale = 1.f - shrinkAmount * d / d1;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
