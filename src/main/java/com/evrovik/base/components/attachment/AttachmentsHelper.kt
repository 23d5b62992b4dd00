package com.evrovik.base.components.attachment

import android.view.View

/**
 * Each pair is a label and the handler run when that label is chosen.
 */
fun View.openAddAttachmentAction(actions: List<Pair<CharSequence, () -> Unit>>) {
    CommonExpandableDialogFragment().also {
        it.actions = actions
    }.show(this)
}
