// Stand-in for Huawei HiAnalytics (com.huawei.hms:hianalytics), which no public Maven registry serves:
// hands out the one HiAnalyticsInstance, which writes each event to the log instead of sending it.
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {
    private static HiAnalyticsInstance instance;

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalyticsInstance();
        }
        return instance;
    }
}
