// Stand-in for OPPO's ICallBackResultService (Heytap MSP push SDK, served by no public Maven registry):
// the callbacks of HeytapPushManager.register.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);

    void onGetPushStatus(int responseCode, int status);

    void onSetPushTime(int responseCode, String s);

    void onGetNotificationStatus(int responseCode, int status);

    void onError(int responseCode, String s);
}
