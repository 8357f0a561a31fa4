/*
 * Draws a row of short rounded line segments, one per adapter item, centred horizontally in a
 * strip that getItemOffsets reserves under each item view. The segment of the first visible item,
 * as a LinearLayoutManager reports it, gets the opaque colour and the rest get the translucent
 * one, so the row works as a page indicator.
 */
package com.midanix.bandung.icm.helper;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one short line per item under a horizontal list, the line of the first visible item
 * highlighted, like a page indicator.
 */
public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {
    private final float dp = Resources.getSystem().getDisplayMetrics().density;
    private final int indicatorHeight = (int) (dp * 16);
    private final float strokeWidth = dp * 2;
    private final float itemLength = dp * 16;
    private final float itemPadding = dp * 4;
    private final int colorActive = 0xFF333333;
    private final int colorInactive = 0x66333333;
    private final Paint paint = new Paint();

    public LinePagerIndicatorDecoration() {
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int itemCount = adapter.getItemCount();
        // With density 2 and 3 items: 32*3 + 8*2 = 112 pixels. The early return means itemCount is
        // at least 1 here.
        float totalLength = itemLength * itemCount + itemPadding * Math.max(0, itemCount - 1);
        // Centres the row. startX is negative when the row is wider than the list.
        float startX = (parent.getWidth() - totalLength) / 2f;
        float y = parent.getHeight() - indicatorHeight / 2f;

        // Stays NO_POSITION for other layout managers or when nothing is visible, so no index
        // matches and every segment is drawn inactive.
        int active = RecyclerView.NO_POSITION;
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        }
        float x = startX;
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == active ? colorActive : colorInactive);
            c.drawLine(x, y, x + itemLength, y, paint);
            x += itemLength + itemPadding;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves the strip below each item so the segments sit under the content instead of over
        // it.
        outRect.bottom = indicatorHeight;
    }
}
