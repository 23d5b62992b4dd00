/*
 * Filters the inherited spaces list by a search keyword and removes this screen's selection
 * callback from the shared map when the view model is cleared.
 */
package com.evrovik.wiki

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.evrovik.wiki.model.data.Space
import com.elnonia.common.arch.livedata.combine

class SpaceSelectorViewModel(private val uuid: String) : SpacesViewModel() {
    private val keyword = MutableLiveData<String>()

    /**
     * 检索搜索结果
     */
    val spacesResult: MediatorLiveData<List<Space>> = combine(spaces, keyword) { list, newKeyword ->
        list ?: return@combine
        if (newKeyword.isNullOrEmpty()) {
            postValue(list)
        } else {
            val searchResult = ArrayList<Space>()
            for (space in list) {
                // Case-sensitive substring match on either name or namePinyin; for example, the
                // keyword "wi" keeps a space named "wiki" but not one named "Wiki".
                if (space.name.contains(newKeyword) ||
                        space.namePinyin.contains(newKeyword)
                ) {
                    searchResult.add(space)
                }
            }
            postValue(searchResult)
        }
    }

    fun search(newKeyword: String) {
        keyword.postValue(newKeyword)
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the entry for this uuid from the shared callbacks map so it does not outlive the
        // view model.
        callbacks.remove(uuid)
    }
}
