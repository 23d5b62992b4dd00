package com.evrovik.base.components.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Component page without presentations: its drop menu stays empty and its content container is
 * left to subclasses.
 */
open class EmptyComponentFragment : ComponentFragment() {

    override val viewModel: ComponentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                EmptyComponentViewModel(component.id) as T
        }).get(EmptyComponentViewModel::class.java)
    }

    override fun switchPresentation(presentation: Presentation) {
    }

    override fun clearContent() {
    }
}
