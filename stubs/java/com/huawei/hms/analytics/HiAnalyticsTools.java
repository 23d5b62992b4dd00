// Stand-in for Huawei HiAnalytics' HiAnalyticsTools (com.huawei.hms:hianalytics): enableLog does nothing,
// since the stand-in HiAnalyticsInstance always logs.
package com.huawei.hms.analytics;

public class HiAnalyticsTools {
    public static void enableLog() {
    }
}
