// Stand-in for DingTalk's BaseReq (ddsharemodule, served by no public Maven registry).
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
    public abstract int getSupportVersion();
}
