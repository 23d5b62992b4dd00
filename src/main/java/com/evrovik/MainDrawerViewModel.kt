package com.evrovik

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.base.model.FileRepository
import com.evrovik.model.AppRepository
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.arch.livedata.combineLiveData
import kotlinx.coroutines.launch

/**
 * The drawer's cover: the picture just cropped here (shown at once) or the one the account has
 * ("me.cover" of the cached me); [uploadFile] uploads a cropped picture and sets it as the cover.
 */
class MainDrawerViewModel(activityViewModel: MainActivityViewModel) : ViewModel() {

    private val localCover = MutableLiveData<Uri?>(null)

    val cover: LiveData<Pair<Uri?, String?>> =
        combineLiveData(localCover, activityViewModel.meConfigJson) { uri, me ->
            postValue(uri to me?.optJSONObject("me")?.optString("cover")?.takeIf { it.isNotEmpty() })
        }

    // Fires once a cover is uploaded and set.
    val event = EventLiveData<Any>()

    fun uploadFile(uri: Uri?) {
        uri ?: return
        localCover.value = uri
        authScope.launch {
            val file = FileRepository.uploadCoverFile(uri, uri.toString(), 2) ?: return@launch
            AppRepository.setUserCover(file.id)
            event.update()
        }
    }
}
