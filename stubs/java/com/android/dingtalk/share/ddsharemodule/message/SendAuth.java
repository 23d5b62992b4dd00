// Stand-in for the DingTalk share/auth SDK (not served by a public registry): no DingTalk app is ever installed here.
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
        public String state;

        @Override
        public int getType() {
            return 100;
        }
    }
}
