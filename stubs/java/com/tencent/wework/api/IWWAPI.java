// Stand-in for the WeCom (WeChat Work) open SDK (not served by a public registry): no WeCom app is installed here.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public class IWWAPI {
    public boolean registerApp(String schema) {
        return false;
    }

    /** Without the app nothing is sent, and no answer comes. */
    public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
        return false;
    }
}
