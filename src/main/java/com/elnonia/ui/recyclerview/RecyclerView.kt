package com.elnonia.ui.recyclerview

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView

const val TAG = "RecyclerView"
/**
 * [RecyclerView]的扩展函数
 */

fun RecyclerView.executeAfterAllAnimationsAreFinished(callback: () -> Unit): Unit {
    // Handler() binds to the calling thread's Looper, so this must be called from a thread that
    // has one.
    Handler().post(object : Runnable {
        override fun run() {
            // 动画未结束时，等动画结束后重新检查
            if (this@executeAfterAllAnimationsAreFinished.isAnimating) {
                // Re-posts once the animator reports all animations finished; with no
                // itemAnimator, callback never runs.
                itemAnimator?.isRunning {
                    Handler().post(this)
                }
                return
            }
            callback.invoke()
        }
    })
}
