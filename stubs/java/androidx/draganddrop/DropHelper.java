// Stand-in for androidx.draganddrop:draganddrop (not served): DropHelper.configureView hands content dropped on
// the view to the listener through ViewCompat's receive-content hook; no drop-target highlight.
package androidx.draganddrop;

import android.app.Activity;
import android.view.View;

import androidx.core.view.OnReceiveContentListener;
import androidx.core.view.ViewCompat;

public final class DropHelper {
    private DropHelper() {
    }

    public static void configureView(Activity activity, View dropTarget, String[] mimeTypes,
            OnReceiveContentListener onReceiveContentListener) {
        ViewCompat.setOnReceiveContentListener(dropTarget, mimeTypes, onReceiveContentListener);
    }
}
