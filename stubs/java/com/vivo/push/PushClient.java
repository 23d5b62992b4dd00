// Stand-in for vivo's PushClient (vivo push SDK, served by no public Maven registry): turnOnPush
// succeeds at once (state 0) and the registration id is made from the package name.
package com.vivo.push;

import android.content.Context;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushClient {
    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(0);
    }

    public String getRegId() {
        String seed = "vpush:" + context.getPackageName();
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
