// Stand-in for MPAndroidChart's ILineDataSet (served on JitPack only): what LineData holds.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {

    int getEntryCount();
}
