// Stand-in for MPAndroidChart's BarChart (served on JitPack only): draws each entry as a bar, its stack parts in the data set's colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mFitBars = false;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean getFitBars() {
        return mFitBars;
    }

    /**
     * The flag is only stored: nothing in this stub reads it, while MPAndroidChart's setFitBars
     * widens the x range by half a bar on each side so the edge bars are drawn whole.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected int xCount() {
        int count = 0;
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                count = Math.max(count, (int) e.getX() + 1);
            }
        }
        return count;
    }

    @Override
    protected float yMax() {
        float max = 0f;
        for (BarDataSet set : mData.getDataSets()) {
            max = Math.max(max, set.getYMax());
        }
        return max;
    }

    @Override
    protected void legendItems(List<String> labels, List<Integer> colors) {
        for (BarDataSet set : mData.getDataSets()) {
            String[] stack = set.getStackLabels();
            if (stack.length > 0) {
                for (int i = 0; i < stack.length; i++) {
                    labels.add(stack[i]);
                    colors.add(set.getColors().get(i % set.getColors().size()));
                }
            } else if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                labels.add(set.getLabel());
                colors.add(set.getColor());
            }
        }
    }

    @Override
    protected void drawData(Canvas canvas, RectF plot, float xStep, float yTop) {
        float min = getAxisLeft().getAxisMinimum();
        float half = xStep * mData.getBarWidth() / 2f;
        for (BarDataSet set : mData.getDataSets()) {
            List<Integer> colors = set.getColors();
            for (BarEntry e : set.getEntries()) {
                float cx = plot.left + xStep * (e.getX() + 0.5f);
                float base = 0f;
                float[] parts = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                for (int i = 0; i < parts.length; i++) {
                    mBarPaint.setColor(colors.get(i % colors.size()));
                    float y0 = plot.bottom - plot.height() * (base - min) / (yTop - min);
                    base += parts[i];
                    float y1 = plot.bottom - plot.height() * (base - min) / (yTop - min);
                    canvas.drawRect(cx - half, y1, cx + half, y0, mBarPaint);
                }
            }
        }
    }
}
