// Stand-in for MPAndroidChart's LineChart (served on JitPack only): draws each data set as a line with dots and an optional fill.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int xCount() {
        int count = 0;
        for (ILineDataSet set : mData.getDataSets()) {
            count = Math.max(count, set.getEntryCount());
        }
        return count;
    }

    @Override
    protected float yMax() {
        float max = 0f;
        for (ILineDataSet set : mData.getDataSets()) {
            max = Math.max(max, ((LineDataSet) set).getYMax());
        }
        return max;
    }

    @Override
    protected void legendItems(List<String> labels, List<Integer> colors) {
        for (ILineDataSet set : mData.getDataSets()) {
            labels.add(((LineDataSet) set).getLabel());
            colors.add(((LineDataSet) set).getColor());
        }
    }

    @Override
    protected void drawData(Canvas canvas, RectF plot, float xStep, float yTop) {
        float min = getAxisLeft().getAxisMinimum();
        for (ILineDataSet iSet : mData.getDataSets()) {
            LineDataSet set = (LineDataSet) iSet;
            Path line = new Path();
            Path fill = new Path();
            List<Entry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                // Each point sits in the middle of its x slot, so x 0 lands half a step right of
                // the plot's left edge; the library puts the first x value at the edge.
                float x = plot.left + xStep * (e.getX() + 0.5f);
                float y = plot.bottom - plot.height() * (e.getY() - min) / (yTop - min);
                if (i == 0) {
                    line.moveTo(x, y);
                    fill.moveTo(x, plot.bottom);
                } else {
                    line.lineTo(x, y);
                }
                fill.lineTo(x, y);
                if (i == entries.size() - 1) {
                    fill.lineTo(x, plot.bottom);
                    fill.close();
                }
            }
            if (set.isDrawFilledEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                // A fill drawable that is not a ColorDrawable, such as a gradient, is replaced by
                // a plain colour here, whereas the library draws the drawable itself.
                mPaint.setColor(set.getFillDrawable() instanceof ColorDrawable
                        ? ((ColorDrawable) set.getFillDrawable()).getColor() : set.getColor());
                mPaint.setAlpha(Math.min(mPaint.getAlpha(), 85));
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setAlpha(255);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1.5f));
            mPaint.setColor(set.getColor());
            canvas.drawPath(line, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor());
            // No value labels are drawn here, while the library by default writes each entry's
            // value above its point.
            for (Entry e : entries) {
                float x = plot.left + xStep * (e.getX() + 0.5f);
                float y = plot.bottom - plot.height() * (e.getY() - min) / (yTop - min);
                canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2f, mPaint);
            }
        }
    }
}
