// Stand-in for Huawei HMS Push Kit's HmsMessageService (com.huawei.hms:push), which no public Maven
// registry serves: a plain Service that receives no messages; onNewToken is the hook subclasses override.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onNewToken(String token, Bundle bundle) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
