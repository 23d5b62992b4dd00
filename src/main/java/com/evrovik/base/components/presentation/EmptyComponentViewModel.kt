/*
 * Gives a component a presentations stream that emits a single empty list once observed.
 */
package com.evrovik.base.components.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

open class EmptyComponentViewModel(componentId: String) : ComponentViewModel(componentId) {
    override val presentations: LiveData<List<Presentation>> = liveData {
        emit(emptyList())
    }
}
