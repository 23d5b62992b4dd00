/*
 * Provides Kotlin helpers for the rich editor: finding the editor among a fragment's parents,
 * testing an active list for a type, and building an Active from a type. JvmName sets the class
 * name Java callers see.
 */
@file:JvmName("RichTextEditorKt")

package com.evrovik.base.text.rich

import androidx.fragment.app.Fragment
import com.evrovik.base.tools.requireFindParentFragmentOf

fun Fragment.findRichTextEditor(): RichTextEditor =
    requireFindParentFragmentOf(RichTextEditor::class.java) as RichTextEditor

/**
 * Returns false for an empty list.
 */
fun List<Active>.containsType(activeType: ActiveType) = this.any {
    it.type == activeType
}

fun ActiveType.instance(value: Any? = null): Active =
    Active(this, value)

/**
 * The call form with the fragment as argument: findRichTextEditor(this).
 */
@JvmName("findRichTextEditorOf")
fun findRichTextEditor(fragment: Fragment): RichTextEditor = fragment.findRichTextEditor()
