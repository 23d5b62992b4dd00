/*
 * Uploads one image URI as a public image and reports integer percent progress and a done event
 * through live data. Construction registers a progress listener keyed by the URI string. upload()
 * runs the transfer in authScope and hands the resulting file to any callback stored under the URI
 * in uploadCallbacks. It then fires done and drops both the callback and the listener. onCleared
 * unregisters the listener as well, covering uploads that never completed.
 */
package com.evrovik.base.text.rich.theia

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.base.file.uploadFile
import com.evrovik.base.model.UploadFileScope
import com.evrovik.base.model.data.File
import com.evrovik.base.network.RequestProgressListener
import com.evrovik.base.network.registerRequestProgressListener
import com.evrovik.base.network.unregisterRequestProgressListener
import com.elnonia.common.arch.livedata.EventLiveData
import kotlinx.coroutines.launch

class TheiaUploadImageViewModel(private val uri: Uri) : ViewModel() {
    val progress = MutableLiveData(0)
    val done = EventLiveData<Unit>()

    init {
        registerRequestProgressListener(uri.toString(), object : RequestProgressListener {
            override fun onProgress(bytesWrite: Long, contentLength: Long, done: Boolean) {
                // Percent is rounded down, for example 512 of 2048 bytes gives 25.
                progress.postValue(((bytesWrite.toFloat() * 100) / contentLength).toInt())
            }

        })
    }

    fun upload() {
        authScope.launch {
            try {
                // A null result skips the callback and the done event; an exception is printed
                // and still ends the wait with the done event.
                uploadFile(uri, scope = UploadFileScope.PublicImage)?.also {
                    // The callback runs before done fires and is removed afterwards, so it runs at
                    // most once for a successful upload.
                    uploadCallbacks[uri]?.invoke(it)
                    done.update()
                    uploadCallbacks.remove(uri)
                    unregisterRequestProgressListener(uri.toString())
                }

            } catch (e: Exception) {
                e.printStackTrace()
                done.update()
            }
        }
    }

    override fun onCleared() {
        unregisterRequestProgressListener(uri.toString())
        super.onCleared()
    }

}
