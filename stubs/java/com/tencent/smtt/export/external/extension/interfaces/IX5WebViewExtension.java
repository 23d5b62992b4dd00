// Stand-in for the Tencent X5 (TBS) extension interface of its WebView (only scrolling is used).
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
    void scrollTo(int x, int y);
}
