// Stand-in for WeCom's IWWAPIEventHandler (com.tencent.wework.api, served by no public Maven registry).
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {
    void handleResp(BaseMessage resp);
}
