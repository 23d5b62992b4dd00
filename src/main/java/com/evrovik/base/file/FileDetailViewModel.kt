/*
 * Exposes one file record as LiveData. It waits for the shared Room database, then forwards the
 * DAO's live query for fileId.
 */
package com.evrovik.base.file

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.data.File
import com.evrovik.base.model.sharedRoom

class FileDetailViewModel(val fileId: String) : ViewModel() {
    val file: LiveData<File> = liveData(context = authScope.coroutineContext) {
        // The builder suspends here until the database is ready, so observers see nothing before
        // it opens.
        val room = sharedRoom.await()
        emitSource(room.fileDao().getLiveFile(fileId))
    }
}
