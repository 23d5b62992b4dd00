// Stand-in for Huawei AppGallery Connect Crash (com.huawei.agconnect:agconnect-crash), which no public
// Maven registry serves: recordException writes the throwable to the log instead of reporting it.
package com.huawei.agconnect.crash;

import android.util.Log;

public class AGConnectCrash {
    private static final AGConnectCrash INSTANCE = new AGConnectCrash();

    public static AGConnectCrash getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("AGConnectCrash", "recordException", throwable);
    }
}
