// Stand-in for the WeCom (WeChat Work) open SDK (not served by a public registry): no WeCom app is installed here.
package com.tencent.wework.api;

import android.content.Context;

public class WWAPIFactory {
    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI();
    }
}
