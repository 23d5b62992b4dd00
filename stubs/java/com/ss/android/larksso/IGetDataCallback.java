// Stand-in for Lark's (Feishu) SSO SDK IGetDataCallback (com.ss.android.larksso, served by no public Maven
// registry).
package com.ss.android.larksso;

public interface IGetDataCallback {
    void onSuccess(CallBackData data);

    void onError(CallBackData data);
}
