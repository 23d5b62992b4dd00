/*
 * Lists the spaces for page selection and keeps selectedSpace on a space that exists in that list.
 * Pages for a chosen space are written into the pages LiveData that the class inherits from
 * PagesViewModel. The liveData builder only starts fetching once spaces has an active observer.
 */
package com.evrovik.wiki.page.selector

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import com.evrovik.wiki.PagesViewModel
import com.evrovik.wiki.model.WikiRepository
import com.evrovik.wiki.model.data.Space

import kotlinx.coroutines.launch

class PageSelectorAdvanceViewModel : PagesViewModel() {
  val selectedSpace = MutableLiveData<Space>()

  val spaces: LiveData<List<Space>> =
    liveData(authScope.coroutineContext) {
      val liveSpaces = WikiRepository.fetchLiveSpaces()
      emitSource(liveSpaces)
    }.map {
      // An empty list passes through as is and leaves the current selection alone.
      if (it.isEmpty()) {
        listOf()
      } else {
        val spaces = it.map { it.id }
        // When there is no selection, or its id is not in the new list, the first space is chosen;
        // for example, selection "b" against ids [a, c] becomes "a".
        if (!spaces.contains(selectedSpace.value?.id ?: ""))
          selectedSpace.postValue(it.first())
        it
      }
    }

  fun setSelectedSpace(space: Space) {
    selectedSpace.postValue(space)
  }

  fun getPagesBySpace(spaceId: String) {
    authScope.launch {
      // postValue is used because this runs inside a coroutine and not on the main thread.
      pages.postValue(WikiRepository.getPages(spaceId, authScope))
    }
  }
}
