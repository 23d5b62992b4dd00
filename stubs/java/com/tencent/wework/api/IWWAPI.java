// Stand-in for the WeCom (WeChat Work) open SDK (not served by a public registry): no WeCom app is installed here.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

public class IWWAPI {
    public boolean registerApp(String schema) {
        return false;
    }

    /** Without the app nothing is sent: an auth request is answered as failed (errCode 2). */
    public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
        if (message instanceof WWAuthMessage.Req && handler != null) {
            WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
            resp.errCode = 2;
            resp.state = ((WWAuthMessage.Req) message).state;
            handler.handleResp(resp);
        }
        return false;
    }
}
