// Stand-in for the Lark (Feishu) SSO SDK (not served by a public registry).
package com.ss.android.larksso;

public class CallBackData {
    public String code;
    public String state;
}
