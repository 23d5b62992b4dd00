// Stand-in for the Tencent X5 (TBS) QbSdk set-up calls. There is no X5 core to fetch: the system
// android.webkit.WebView is the core, so environment and install calls report success at once.
package com.tencent.smtt.sdk;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    public static final int INSTALL_SUCCESS = 200;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    private static final Map<String, Object> settings = new HashMap<>();
    private static TbsListener listener;

    public static void initTbsSettings(Map<String, Object> map) {
        settings.putAll(map);
    }

    public static void canGetAndroidId(boolean can) {
    }

    public static void canGetDeviceId(boolean can) {
    }

    public static void canGetSubscriberId(boolean can) {
    }

    public static void setDownloadWithoutWifi(boolean without) {
    }

    public static void disableSensitiveApi() {
    }

    public static void setTbsListener(TbsListener tbsListener) {
        listener = tbsListener;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        preInit(context, callback);
    }

    public static void preInit(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static void installLocalTbsCore(Context context, int version, String path) {
        if (listener != null) listener.onInstallFinish(INSTALL_SUCCESS);
    }
}
