/*
 * Draws a wheel of eight pie slices in alternating red and yellow, centred in the view. The width
 * is set in dp through setExpressViewWidth. Once it is set, onMeasure ignores the parent's specs
 * and takes that width, with a quarter of it as the height. onDraw then fits the wheel to the
 * smaller side.
 */
package com.lannevel.union.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lannevel.union.sdk.utils.UIUtils;

/**
 * The prize-wheel decoration of template 104: a ring of alternating segments, as wide as the ad
 * and a quarter as high.
 */
public class LotteryView extends View {
    /**
     * Each slice spans 360 / 8 = 45 degrees. With an odd count, the first and last slices would
     * both be red and would sit side by side.
     */
    private static final int SEGMENTS = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int widthPx;

    public LotteryView(Context context) {
        this(context, null);
    }

    public LotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ad's width in dp; the view takes that width.
     */
    public void setExpressViewWidth(int widthDp) {
        // requestLayout makes onMeasure run again with the new width.
        widthPx = UIUtils.dp2px(getContext(), widthDp);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until a positive width is set, the view measures like a plain View.
        if (widthPx <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(widthPx, widthPx / 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At 600 by 150 px the wheel is 150 px across, with left at 225 and top at 0. Slices start
        // at 0 degrees, three o'clock, and run clockwise.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        for (int i = 0; i < SEGMENTS; i++) {
            paint.setColor(i % 2 == 0 ? Color.RED : Color.YELLOW);
            canvas.drawArc(left, top, left + size, top + size, i * 360f / SEGMENTS, 360f / SEGMENTS, true, paint);
        }
    }
}
