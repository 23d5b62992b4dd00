/*
 * Fetches one editor template's content by id and scope, exposing it as LiveData.
 */
package com.evrovik.base.text.rich.theia

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.data.EditorTemplate

class EditorTemplatePreviewViewModel(
    private val templateId: String, private val scope: String
) : ViewModel() {

    /**
     * The block runs once an observer becomes active, on authScope's coroutine context, and it
     * emits a single fetched template.
     */
    val template: LiveData<EditorTemplate> =
        liveData<EditorTemplate>(authScope.coroutineContext) {
            emit(BaseRepository.getEditorTemplateContent(templateId, scope))
        }

}
