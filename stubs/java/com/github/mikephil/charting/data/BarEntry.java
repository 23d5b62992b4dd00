// Stand-in for MPAndroidChart's BarEntry (served on JitPack only): one stacked bar, its height the sum of its parts.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private final float[] yVals;
    private final Object data;

    public BarEntry(float x, float[] vals, Object data) {
        super(x, sum(vals));
        this.yVals = vals;
        this.data = data;
    }

    private static float sum(float[] vals) {
        float total = 0f;
        for (float v : vals) {
            total += v;
        }
        return total;
    }

    public float[] getYVals() {
        return yVals;
    }

    public Object getData() {
        return data;
    }
}
