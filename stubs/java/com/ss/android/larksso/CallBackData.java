// Stand-in for Lark's (Feishu) SSO SDK CallBackData (com.ss.android.larksso, served by no public Maven
// registry): the answer of a sign-in, with its authorization code.
package com.ss.android.larksso;

public class CallBackData {
    public String code;
}
