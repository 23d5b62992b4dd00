// Stand-in for DingTalk's IDDShareApi (ddsharemodule, served by no public Maven registry). Without
// DingTalk on the device the supported API level is 0, no request is sent and no intent is handled.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);

    int getDDSupportAPI();

    boolean sendReq(BaseReq req);
}
