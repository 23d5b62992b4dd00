// Stand-in for the DingTalk share/auth SDK (not served by a public registry): no DingTalk app is ever installed here.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public class IDDShareApi {
    /** 0: no DingTalk app that could answer. */
    public int getDDSupportAPI() {
        return 0;
    }

    public boolean sendReq(BaseReq req) {
        return false;
    }

    public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
        return false;
    }
}
