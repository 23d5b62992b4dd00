// Stand-in for OPPO's HeytapPushManager (Heytap MSP push SDK, served by no public Maven registry):
// push is reported as supported, and register answers at once with a registration id made from the
// package name and app key.
package com.heytap.msp.push;

import android.content.Context;
import com.heytap.msp.push.callback.ICallBackResultService;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HeytapPushManager {
    public static boolean isSupportPush(Context context) {
        return true;
    }

    public static void init(Context context, boolean needLog) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        String seed = "oppopush:" + context.getPackageName() + ":" + appKey;
        callback.onRegister(0, UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
