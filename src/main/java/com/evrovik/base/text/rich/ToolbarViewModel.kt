/*
 * Holds toolbar state shared with the editor: live values for the active formats and the focus,
 * and one-shot event streams for table, connection, page-action and template choices. On clearing,
 * it removes the shared entry keyed by the toolbar fragment class.
 */
package com.evrovik.base.text.rich

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evrovik.base.model.data.EditorTemplate
import com.evrovik.base.tools.removeSharedViewModel
import com.elnonia.common.arch.livedata.EventLiveData
import kotlin.collections.emptyList

class ToolbarViewModel : ViewModel() {
    /**
     * It starts as an empty list, not null, so observers read a list before any update.
     */
    val actives = MutableLiveData<List<Active>>(emptyList())
    val focus = MutableLiveData<Focus>()
    val tableEvent = EventLiveData<TableEvent>()
    val connectionEvent = EventLiveData<ConnectionEvent>()
    val pageActionEvent = EventLiveData<PageActionEvent>()
    val selectedTemplateEvent = EventLiveData<EditorTemplate>()

    override fun onCleared() {
        super.onCleared()
        removeSharedViewModel(AdvancedRichTextEditorToolBarFragment::class)
    }
}
