/*
 * Takes the three-argument progress callback, stores write/total as a fraction in savedProgress,
 * then passes write and total on to the two-argument form.
 */
package com.evrovik.base.file

import com.evrovik.base.network.RequestProgressListener

abstract class FileUploadProgressListener : RequestProgressListener {

  var savedProgress: Float = 0F

  override fun onProgress(write: Long, total: Long, done: Boolean) {
    savedProgress = write.toFloat() / total
    onProgress(write, total)
  }

  abstract fun onProgress(write: Long, total: Long)
}
