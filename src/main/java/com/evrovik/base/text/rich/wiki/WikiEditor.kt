/*
 * Top-level helpers that start the wiki editor and expose the ToolbarViewModel shared under
 * RichTextEditor's class name.
 */
package com.evrovik.base.text.rich.wiki

import androidx.activity.result.ActivityResultLauncher

import com.evrovik.base.text.rich.RichTextEditor
import com.evrovik.base.text.rich.ToolbarViewModel
import com.evrovik.base.tools.getSharedViewModel

/**
 * Each call builds new params, so every launch gets a fresh random id.
 */
fun wikiEditor(launcher: ActivityResultLauncher<WikiEditorParams>, pageId: String) {
    launcher.launch(WikiEditorParams(pageId))
}

/**
 * The JvmName keeps this getter from clashing with getToolbarViewModel() on the JVM. A plain
 * Exception is thrown when no shared model exists under that key.
 */
@get:JvmName("toolbarViewModel")
val toolbarViewModel: ToolbarViewModel
    get() = getSharedViewModel<ToolbarViewModel>(RichTextEditor::class.java.name)
        ?: throw kotlin.Exception()

fun getToolbarViewModel(): ToolbarViewModel = toolbarViewModel
