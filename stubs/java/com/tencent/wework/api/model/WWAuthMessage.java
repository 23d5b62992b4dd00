// Stand-in for WeCom's WWAuthMessage (com.tencent.wework.api.model, served by no public Maven registry):
// the sign-in request and its answer (errCode 0 success, 1 cancelled, 2 failed).
package com.tencent.wework.api.model;

public class WWAuthMessage {
    public static final int ERR_FAIL = 2;

    public static class Req extends BaseMessage {
        public String sch;
        public String appId;
        public String agentId;
        public String state;
    }

    public static class Resp extends BaseMessage {
        public int errCode;
        public String code;
    }
}
