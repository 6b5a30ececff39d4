/*
 * Draws a downward triangle that always fills the view's current size. The path is rebuilt on each
 * draw, and setColorRes sets the colour and redraws.
 */
package com.nj.baijiayun.basic.widget.attrtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A triangle pointing down, filling the view, in one colour.
 */
public class TriangleView extends View {
    /**
     * Anti-aliased; the colour stays the Paint default until setColorRes is called.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorRes(int colorRes) {
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path object is reused, so reset is needed; without it, each draw would add another
        // triangle to the old ones.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        // The apex sits at the bottom centre: a 20 by 10 view gets the corners (0,0), (20,0) and
        // (10,10).
        path.lineTo(getWidth() / 2f, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
