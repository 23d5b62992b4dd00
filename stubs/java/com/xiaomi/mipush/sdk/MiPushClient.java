// Stand-in for Xiaomi MiPush's MiPushClient (MiPush SDK, served by no public Maven registry): registerPush
// makes a token from the package name and app id and hands the "register" result to the app's
// PushMessageReceiver by a broadcast inside the app, as the SDK does once its service has answered.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        String seed = "mipush:" + context.getPackageName() + ":" + appId;
        String token = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        MiPushCommandMessage message = new MiPushCommandMessage(COMMAND_REGISTER, 0L, Collections.singletonList(token));
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
