// Stand-in for DingTalk's share/auth SDK (ddsharemodule, served by no public Maven registry): creates
// the API object of a device without DingTalk.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public class DDShareApiFactory {
    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                return false;
            }

            @Override
            public int getDDSupportAPI() {
                return 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
