/*
 * Starts loading the page's detail through WikiRepository on creation and exposes, as LiveData, a
 * web URL for the page built from the current auth record's base URL and team id.
 */
package com.evrovik.wiki

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.wiki.model.WikiRepository
import kotlinx.coroutines.launch

class PageDetailViewModel(libraryId: String, val pageId: String) : ViewModel() {

	init {
		authScope.launch {
			WikiRepository.getPageDetail(pageId)
		}
	}

	val url: LiveData<String> = liveData(authScope.coroutineContext) {
		val authRecord = getCurrentAuthRecord()
		emit("${authRecord.baseUrl}/wiki/pages/$pageId?space=$libraryId&team=${authRecord.teamId}")
	}
}
