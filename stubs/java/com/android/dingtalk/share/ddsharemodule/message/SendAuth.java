// Stand-in for DingTalk's SendAuth (ddsharemodule, served by no public Maven registry): the sign-in
// request and its answer (type 100).
package com.android.dingtalk.share.ddsharemodule.message;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getSupportVersion() {
            return 1;
        }
    }

    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return 100;
        }
    }
}
