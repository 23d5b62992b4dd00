package com.evrovik.agile.project.components.overview

import com.evrovik.base.text.rich.theia.TheiaEditorCallback

/**
 * Saves the text edited in the rich-text editor as the general text widget's content.
 */
class TheiaEditorCallbackImpl(
    private val fragment: OverViewFragment,
    private val item: ProjectWidgetContent
) : TheiaEditorCallback {
    override fun callback(content: String) {
        fragment.viewModel.updateGeneralText(item, content)
    }

    override fun close() {}
}
