// Stand-in for the Tencent X5 (TBS) WebChromeClient: an android.webkit.WebChromeClient that hands the
// system callbacks of an X5 WebView on to the X5-typed methods below.
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        if (view instanceof WebView) onProgressChanged((WebView) view, newProgress);
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        if (view instanceof WebView) onReceivedTitle((WebView) view, title);
    }
}
