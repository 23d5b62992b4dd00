// Stand-in for Flutter's embedding FlutterView (io.flutter:flutter_embedding), which no Maven registry serves:
// a plain FrameLayout with the constructor the app calls; it draws no Flutter content.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
    public FlutterView(Context context) {
        super(context);
    }
}
