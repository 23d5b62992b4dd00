// Stand-in for Tencent Bugly (com.tencent.bugly crash report and upgrade SDK), which no public Maven
// registry serves: init logs the call; no crash is reported and no upgrade is checked.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
        Log.i("Bugly", "init " + appId + " debug=" + isDebug);
    }
}
