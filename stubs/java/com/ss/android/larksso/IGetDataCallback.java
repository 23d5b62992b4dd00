// Stand-in for the Lark (Feishu) SSO SDK (not served by a public registry).
package com.ss.android.larksso;

public interface IGetDataCallback {
    void onSuccess(CallBackData data);

    void onError(CallBackData data);
}
