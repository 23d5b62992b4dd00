// Stand-in for the Tencent X5 (TBS) video activity: plays the given file in a system VideoView.
package com.tencent.smtt.sdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoActivity extends Activity {
    public static final String VIDEO_URL = "videoUrl";
    public static final String EXTRA_DATA = "extraData";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        setContentView(videoView);
        String url = getIntent().getStringExtra(VIDEO_URL);
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }
}
