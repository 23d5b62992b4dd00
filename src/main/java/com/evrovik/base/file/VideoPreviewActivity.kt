/*
 * Video player screen that sets up its shared-element enter animation, keyed "video", before the
 * base class's onCreate runs.
 */
package com.evrovik.base.file

import android.os.Bundle
import com.evrovik.base.tools.setContainerEnterElementAnimation
import com.tencent.smtt.sdk.VideoActivity

class VideoPreviewActivity : VideoActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    setContainerEnterElementAnimation(this, "video")
    super.onCreate(savedInstanceState)
  }
}
