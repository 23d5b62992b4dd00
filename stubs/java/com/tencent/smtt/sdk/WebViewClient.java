// Stand-in for the Tencent X5 (TBS) WebViewClient: an android.webkit.WebViewClient that hands the
// system callbacks of an X5 WebView on to the X5-typed methods below.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.net.Uri;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import java.util.Map;

public class WebViewClient extends android.webkit.WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    /**
     * Android's default request overload calls this String one, so overriding only it catches both
     * forms of navigation.
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        if (view instanceof WebView) return shouldOverrideUrlLoading((WebView) view, url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view instanceof WebView) onPageStarted((WebView) view, url, favicon);
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        super.onPageFinished(view, url);
        if (view instanceof WebView) onPageFinished((WebView) view, url);
    }

    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(
            android.webkit.WebView view, final android.webkit.WebResourceRequest request) {
        if (view instanceof WebView) {
            WebResourceResponse response = shouldInterceptRequest((WebView) view, new WebResourceRequest() {
                @Override public Uri getUrl() { return request.getUrl(); }
                @Override public boolean isForMainFrame() { return request.isForMainFrame(); }
                @Override public String getMethod() { return request.getMethod(); }
                @Override public Map<String, String> getRequestHeaders() { return request.getRequestHeaders(); }
            });
            if (response != null) return response;
        }
        // A null X5 answer falls to the system default, so the WebView loads the resource itself.
        return super.shouldInterceptRequest(view, request);
    }
}
