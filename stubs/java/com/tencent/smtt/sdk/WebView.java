// Stand-in for the Tencent X5 (TBS) com.tencent.smtt.sdk.WebView: the system android.webkit.WebView does the work.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

public class WebView extends android.webkit.WebView {
    public static boolean mWebViewCreated = false;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebViewCreated = true;
    }

    /** The X5 extension scrolls this view itself. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return this::scrollTo;
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }
}
