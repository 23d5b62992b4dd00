// Stand-in for MPAndroidChart's YAxis (served on JitPack only): a vertical axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
