// Stand-in for Huawei HMS's HmsInstanceId (com.huawei.hms:aaid), which no public Maven registry serves:
// getToken hands back a push token made from the package name, app id and scope, with no HMS core behind it.
package com.huawei.hms.aaid;

import android.content.Context;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) {
        String seed = "hms:" + context.getPackageName() + ":" + appId + ":" + scope;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
