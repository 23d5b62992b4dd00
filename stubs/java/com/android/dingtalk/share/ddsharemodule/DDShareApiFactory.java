// Stand-in for the DingTalk share/auth SDK (not served by a public registry): no DingTalk app is ever installed here.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

public class DDShareApiFactory {
    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi();
    }
}
