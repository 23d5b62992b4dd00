/*
 * Selector screen for picking a visibility. It sets its title and builds its view model from the
 * selector's uuid and an application string passed in its arguments.
 */
package com.evrovik.base.widgets.selector

import android.os.Bundle
import android.view.View
import com.evrovik.base.R
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.Selector

class VisibilitySelector : Selector<Select, VisibilitySelectorItemDefinition, VisibilitySelectorViewModel>() {

    companion object {
        const val ARGS_APPLICATION = "VisibilitySelector.application"
    }

    /**
     * Read lazily, so a missing ARGS_APPLICATION argument throws only when createViewModel first
     * needs it.
     */
    private val application: String by lazy {
        arguments?.getString(ARGS_APPLICATION) ?: throw Exception()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = R.string.select_visibility.stringRes()
    }

    override fun createViewModel(): VisibilitySelectorViewModel =
        VisibilitySelectorViewModel(uuid, application)

    override fun createCandidateItemViewModel(): VisibilitySelectorItemDefinition =
        VisibilitySelectorItemDefinition()
}
