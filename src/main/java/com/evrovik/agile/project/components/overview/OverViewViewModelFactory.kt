package com.evrovik.agile.project.components.overview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the overview's view model with the producer the fragment gives.
 */
class OverViewViewModelFactory(private val producer: () -> OverViewViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = producer() as T
}

/**
 * The overview of the project the fragment sits in, with that project's view model.
 */
class OverViewViewModelProducer(private val fragment: OverViewFragment) : () -> OverViewViewModel {
    override fun invoke(): OverViewViewModel =
        OverViewViewModel(fragment.projectViewModel.projectId, fragment.projectViewModel)
}
