// Stand-in for Huawei HiAnalytics' HiAnalyticsInstance (com.huawei.hms:hianalytics): logs each event
// (tag "HiAnalytics") instead of reporting it.
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

public class HiAnalyticsInstance {
    public void onEvent(String eventId, Bundle params) {
        Log.i("HiAnalytics", "onEvent " + eventId + " " + params);
    }
}
