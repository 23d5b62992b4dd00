// Stand-in for DingTalk's BaseResp (ddsharemodule, served by no public Maven registry).
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseResp {
    public int mErrCode;

    public abstract int getType();
}
