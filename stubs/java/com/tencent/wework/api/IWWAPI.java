// Stand-in for WeCom's IWWAPI (com.tencent.wework.api, served by no public Maven registry). With no WeCom
// on the device a sign-in request is answered at once as failed (errCode 2).
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

public class IWWAPI {
    public boolean registerApp(String schema) {
        return false;
    }

    public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
        if (message instanceof WWAuthMessage.Req) {
            WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
            resp.errCode = WWAuthMessage.ERR_FAIL;
            handler.handleResp(resp);
        }
        return false;
    }
}
