// Stand-in for Tencent Bugly's CrashReport (com.tencent.bugly:crashreport), which no public Maven
// registry serves: there is no crash reporting, so the development-device flag changes nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }
}
