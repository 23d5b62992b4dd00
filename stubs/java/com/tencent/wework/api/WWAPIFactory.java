// Stand-in for WeCom's (WeChat Work) open SDK entry WWAPIFactory (com.tencent.wework.api, served by no
// public Maven registry): the API of a device without WeCom.
package com.tencent.wework.api;

import android.content.Context;

public class WWAPIFactory {
    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI();
    }
}
