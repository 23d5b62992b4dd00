// Stand-in for the GrowingIO CDP tracker SDK (not served by a public registry): keeps the state it
// is given and sends nothing.
package com.growingio.android.sdk.track;

import android.app.Application;

public class GrowingTracker {
    private static GrowingTracker instance = new GrowingTracker();

    private boolean dataCollectionEnabled = true;
    private String loginUserId;

    public static void startWithConfiguration(Application application, CdpTrackConfiguration configuration) {
        instance = new GrowingTracker();
    }

    public static GrowingTracker get() {
        return instance;
    }

    public void setDataCollectionEnabled(boolean enabled) {
        dataCollectionEnabled = enabled;
    }

    public void setLoginUserId(String userId) {
        loginUserId = userId;
    }

    public void cleanLoginUserId() {
        loginUserId = null;
    }
}
