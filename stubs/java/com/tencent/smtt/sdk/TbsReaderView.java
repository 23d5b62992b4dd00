// Stand-in for the Tencent X5 (TBS) document reader view: the file is shown in a system
// android.webkit.WebView from its local path.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.io.File;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback callback;
    private android.webkit.WebView webView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    /** True when a file of this extension can be shown. */
    public boolean preOpen(String ext, boolean force) {
        return ext != null && !ext.isEmpty();
    }

    /** Shows the file named by the bundle's "filePath". */
    public void openFile(Bundle bundle) {
        String path = bundle.getString("filePath");
        if (path == null) return;
        if (webView == null) {
            webView = new android.webkit.WebView(getContext());
            webView.getSettings().setAllowFileAccess(true);
            addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        webView.loadUrl(Uri.fromFile(new File(path)).toString());
    }

    public void onStop() {
        if (webView != null) {
            webView.stopLoading();
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
