// Stand-in for the Tencent X5 (TBS) video player entry: opens VideoActivity on the local file.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class TbsVideo {
    public static boolean canUseTbsPlayer(Context context) {
        return context != null;
    }

    public static void openVideo(Context context, String videoUrl, Bundle extraData) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(VideoActivity.VIDEO_URL, videoUrl);
        if (extraData != null) intent.putExtra(VideoActivity.EXTRA_DATA, extraData);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
