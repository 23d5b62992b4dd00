/*
 * Shows one file upload as a list row with an icon, the file name, a progress bar, a percentage
 * and a cancel button. Progress listeners are kept per request under the URI string. So when a row
 * is bound again, bind reads the fraction saved by the old listener, shows it and unregisters that
 * listener. It then registers a new one that writes to this row.
 */
package com.evrovik.base.file

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.evrovik.base.R
import com.evrovik.base.databinding.ItemFileUploadBinding
import com.evrovik.base.network.getRequestProgressListeners
import com.evrovik.base.network.registerRequestProgressListener
import com.evrovik.base.network.unregisterRequestProgressListener
import com.evrovik.base.tools.fileName
import com.evrovik.base.tools.mime
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class FileUploadItemDefinition(
  private val uri: Uri,
  private val onCancel: () -> Unit
) : ItemDefinition {

  /**
   * The URI is the identity, so two uploads of the same URI count as one row.
   */
  override fun key(): Any {
    return uri
  }

  override fun content(): Array<ContentItem<*>> {
    return arrayOf(ContentItem(uri))
  }

  override fun viewCreator(): (ViewGroup) -> View = { parent ->
    LayoutInflater.from(parent.context).inflate(R.layout.item_file_upload, parent, false)
  }

  override fun bind(itemView: View) {
    val binding = ItemFileUploadBinding.bind(itemView)

    // If no file name is found, nothing is bound. A name with no dot uses the whole name as its
    // extension.
    fileName(uri)?.let { fileName ->
      fileName.split(".").lastOrNull()?.let { ext ->
        Glide.with(itemView.context)
          .load(if (mime(ext).startsWith("image")) uri else ext.extToIconUrl())
          .into(binding.icon)

        binding.name.text = fileName

        val requestUrl = uri.toString()
        // The tag records which URI this recycled view shows now. Callbacks from an earlier
        // binding check it and do nothing if it has changed.
        binding.progressBar.tag = requestUrl

        //如果该地址已经注册了进度监听器, 取出已保存的进度并注销
        var progress = 0f
        // For example, a saved fraction of 0.4 gives a bar value of 40 and the text "40.00%".
        val listeners = getRequestProgressListeners(requestUrl)
        if (!listeners.isNullOrEmpty()) {
          (listeners.first() as? FileUploadProgressListener)?.let {
            progress = it.savedProgress
          }
          unregisterRequestProgressListener(requestUrl)
        }
        binding.progressBar.progress = (progress * 100).toInt()
        binding.progress.text = String.format("%.2f", progress * 100) + "%"
        //重新注册一个进度监听器
        registerRequestProgressListener(requestUrl, object : FileUploadProgressListener() {
          override fun onProgress(write: Long, total: Long) {
            // Each update is posted to the main thread before it touches any view.
            CoroutineScope(Dispatchers.Main).launch {
              if (binding.progressBar.tag != requestUrl) return@launch
              // Integer division: write 512 of total 2048 gives 25.
              binding.progressBar.progress = (write * 100 / total).toInt()
              binding.progress.text = String.format("%.2f", write.toFloat() * 100 / total) + "%"
            }
            // The listener removes itself once every byte has been written.
            if (write >= total) {
              unregisterRequestProgressListener(requestUrl)
            }
          }
        })

        binding.cancel.setOnClickListener {
          // The listener is unregistered before onCancel, so no more updates reach this row.
          unregisterRequestProgressListener(requestUrl)
          onCancel()
        }
      }
    }
  }
}
