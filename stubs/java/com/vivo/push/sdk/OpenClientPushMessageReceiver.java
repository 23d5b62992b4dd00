// Stand-in for vivo's OpenClientPushMessageReceiver (vivo push SDK, served by no public Maven registry):
// a receiver that gets no vivo messages, so it ignores what it receives.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
