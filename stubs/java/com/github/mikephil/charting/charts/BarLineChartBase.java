// Stand-in for MPAndroidChart's BarLineChartBase (served on JitPack only): axes, grid, x labels and the legend line around a plot area.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mScaleEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mDrawBorders = false;
    /** Horizontal zoom: the plot is this many times wider than the view, shown from its start. */
    protected float mScaleX = 1f;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /**
     * Only the horizontal scale changes, and it grows from the plot's start; scaleY and the pivot
     * x, y are ignored, unlike the library, which zooms both axes around that point.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        mScaleX = Math.max(1f, mScaleX * scaleX);
        invalidate();
    }

    /** Number of x positions (0 until count) the data uses. */
    protected abstract int xCount();

    protected abstract float yMax();

    /** Legend items: label and colour. */
    protected abstract void legendItems(List<String> labels, List<Integer> colors);

    protected abstract void drawData(Canvas canvas, RectF plot, float xStep, float yTop);

    @Override
    protected void drawChart(Canvas canvas) {
        Legend legend = getLegend();
        float top = dp(4);
        // The legend is always drawn across the top left and its alignment and orientation are
        // never read, while the library places it at the bottom by default.
        if (legend.isEnabled()) {
            List<String> labels = new java.util.ArrayList<>();
            List<Integer> colors = new java.util.ArrayList<>();
            legendItems(labels, colors);
            mTextPaint.setTextSize(dp(11));
            float x = dp(8);
            float y = top + dp(11);
            float form = dp(legend.getFormSize()) / 2f;
            for (int i = 0; i < labels.size(); i++) {
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(colors.get(i));
                canvas.drawCircle(x + form, y - form, form, mLinePaint);
                mTextPaint.setColor(getLegend().getTextColor());
                canvas.drawText(labels.get(i), x + form * 2 + dp(4), y, mTextPaint);
                x += form * 2 + dp(12) + mTextPaint.measureText(labels.get(i));
            }
            top = y + dp(8);
        }
        float labelSize = dp(mXAxis.getTextSize());
        RectF plot = new RectF(dp(36), top, getWidth() - dp(12), getHeight() - labelSize - dp(8));
        int count = Math.max(xCount(), 1);
        float xStep = plot.width() * mScaleX / count;

        float min = mAxisLeft.getAxisMinimum();
        float step = Math.max(mAxisLeft.getGranularity(), 1f);
        int ticks = Math.max(mAxisLeft.getLabelCount(), 1);
        float yTop = Math.max((float) Math.ceil((yMax() - min) / (step * ticks)) * step * ticks, step * ticks) + min;
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        for (int i = 0; i <= ticks; i++) {
            float value = min + (yTop - min) * i / ticks;
            float y = plot.bottom - plot.height() * i / ticks;
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(mAxisLeft.getGridColor());
                mLinePaint.setStrokeWidth(1f);
                canvas.drawLine(plot.left, y, plot.right, y, mLinePaint);
            }
            mTextPaint.setColor(mAxisLeft.getTextColor());
            canvas.drawText(mAxisLeft.labelFor(value), dp(4), y + dp(4), mTextPaint);
        }
        if (mDrawBorders) {
            mLinePaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(plot, mLinePaint);
        }

        canvas.save();
        canvas.clipRect(plot.left, 0, plot.right, getHeight());
        drawData(canvas, plot, xStep, yTop);
        mTextPaint.setTextSize(labelSize);
        mTextPaint.setColor(mXAxis.getTextColor());
        int every = Math.max(1, (int) Math.ceil(count / (float) Math.max(mXAxis.getLabelCount(), 1)));
        // X labels always go below the plot whatever the axis position, and the right axis is
        // never drawn, though the library defaults to top labels and a visible right axis.
        for (int i = 0; i < xCount(); i += every) {
            String label = mXAxis.labelFor(i);
            float cx = plot.left + xStep * (i + 0.5f);
            canvas.drawText(label, cx - mTextPaint.measureText(label) / 2f, getHeight() - dp(4), mTextPaint);
        }
        canvas.restore();
    }
}
