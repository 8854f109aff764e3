// Stand-in for the CircularStatusView library (served only as an AAR): a ring split into one coloured portion per status.
package com.devlomi.circularstatusview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

public class CircularStatusView extends View {
    private static final float GAP_DEGREES = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final SparseIntArray indexColors = new SparseIntArray();
    private int portionsCount = 1;
    private int portionsColor = Color.GRAY;

    public CircularStatusView(Context context) {
        this(context, null);
    }

    public CircularStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setPortionsCount(int portionsCount) {
        this.portionsCount = portionsCount;
        indexColors.clear();
        invalidate();
    }

    public void setPortionsColor(int color) {
        portionsColor = color;
        indexColors.clear();
        invalidate();
    }

    public void setPortionColorForIndex(int index, int color) {
        indexColors.put(index, color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (portionsCount <= 0) {
            return;
        }
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 16f);
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float sweep = 360f / portionsCount;
        float gap = portionsCount > 1 ? GAP_DEGREES : 0;
        for (int i = 0; i < portionsCount; i++) {
            paint.setColor(indexColors.get(i, portionsColor));
            canvas.drawArc(bounds, -90 + i * sweep + gap / 2, sweep - gap, false, paint);
        }
    }
}
