// Stand-in for the DingTalk share/auth SDK (not served by a public registry): no DingTalk app is ever installed here.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
    public abstract int getSupportVersion();
}
