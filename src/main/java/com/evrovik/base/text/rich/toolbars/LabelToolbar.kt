/*
 * Opens the label editing dialog, passing the label's name, color and callbacks through a map
 * keyed by a random UUID that the dialog reads back from its arguments.
 */
package com.evrovik.base.text.rich.toolbars

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.util.UUID

val labelMap = mutableMapOf<String, LabelAdapter>()

fun insertLabelDialog(
    fragment: Fragment,
    labelName: String? = null,
    labelColor: String? = null,
    setColorCallback: ((color: String, index: List<Number>) -> Unit),
    setLabelCallback: ((labelName: String, index: List<Number>) -> Unit)
) {
    // Returns early while any entry is pending, so only one label dialog is open at a time.
    if (labelMap.isNotEmpty()) return // 存在其他 label变更 ui

    val uuid = UUID.randomUUID().toString()
    labelMap[uuid] = LabelAdapter(
        labelName, labelColor, setColorCallback, setLabelCallback
    )

    LabelToolbarDialogFragment().apply {
        arguments = Bundle().apply {
            putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        }
    }.show(fragment, uuid, false)
}
