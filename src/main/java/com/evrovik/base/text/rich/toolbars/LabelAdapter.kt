/*
 * Carries an optional label name and color, plus callbacks that receive a new color or label with
 * a numeric path.
 */
package com.evrovik.base.text.rich.toolbars

class LabelAdapter(
    val labelName: String? = null,
    val labelColor: String? = null,
    val setColorCallback: (color: String, path: List<Number>) -> Unit,
    val setLabelCallback: (label: String, path: List<Number>) -> Unit
)
