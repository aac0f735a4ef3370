/*
 * Draws a rounded translucent track across the view and an orange thumb on it. The thumb spans the
 * bound RecyclerView's horizontal scroll offset and extent, each as a share of its scroll range.
 * bindRecyclerView must be called for the thumb to move; each scroll then invalidates the view, so
 * onDraw works out the thumb again.
 */
package com.synevia.wzking.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A horizontal scroll indicator: a track with a thumb that follows the bound RecyclerView. */
public class HIndicators extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Null until bound; while it is null the thumb fills the whole track.
     */
    private RecyclerView recyclerView;

    public HIndicators(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                invalidate();
            }
        });
    }

    /** The thumb's start and end along the track, from 0 to 1. */
    float[] thumb() {
        int range = recyclerView == null ? 0 : recyclerView.computeHorizontalScrollRange();
        // With no list or no scrollable range, the thumb covers the full track.
        if (range <= 0) {
            return new float[]{0f, 1f};
        }
        float start = (float) recyclerView.computeHorizontalScrollOffset() / range;
        // Example: range 2000, extent 500 and offset 1000 give a start of 0.5 and an end of 0.75;
        // the min calls keep both within 1.
        float length = Math.min(1f, (float) recyclerView.computeHorizontalScrollExtent() / range);
        return new float[]{start, Math.min(1f, start + length)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as the corner radius gives fully rounded ends.
        float radius = getHeight() / 2f;
        paint.setColor(Color.parseColor("#33000000"));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        float[] thumb = thumb();
        paint.setColor(Color.parseColor("#FF6210"));
        // The fractions scale to pixels, so on a view 200 px wide the example thumb spans 100 to
        // 150.
        rect.set(thumb[0] * getWidth(), 0, thumb[1] * getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
