// Stand-in for the Xiaomi MiPush SDK's internal helper com.xiaomi.push.l (served by no public Maven
// registry), as far as the SDK's log class b calls it: with no MiPush service on the device both checks
// answer false, so b keeps its default logging.
package com.xiaomi.push;

import android.content.Context;

public class l {
    public static boolean a_8(Context context) {
        return false;
    }

    public static boolean a_7() {
        return false;
    }
}
