// Stand-in for the Lark (Feishu) SSO SDK's entry (not served by a public registry): there is no Lark
// app here, so every verification ends in onError.
package com.ss.android.larksso;

import android.content.Context;

public class LarkSSO {
    private static final LarkSSO INSTANCE = new LarkSSO();

    public static LarkSSO inst() {
        return INSTANCE;
    }

    public void startSSOVerify(Context context, String appId, IGetDataCallback callback) {
        callback.onError(new CallBackData());
    }
}
