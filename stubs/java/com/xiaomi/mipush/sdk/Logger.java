// Stand-in for Xiaomi MiPush's Logger (MiPush SDK, served by no public Maven registry): installs the
// app's logger in the SDK's log class b.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.channel.commonutils.logger.b;

public class Logger {
    public static void setLogger(Context context, LoggerInterface logger) {
        b.a(context);
        b.a(logger);
    }
}
