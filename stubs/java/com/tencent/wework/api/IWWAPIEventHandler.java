// Stand-in for the WeCom (WeChat Work) open SDK (not served by a public registry): no WeCom app is installed here.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {
    void handleResp(BaseMessage resp);
}
