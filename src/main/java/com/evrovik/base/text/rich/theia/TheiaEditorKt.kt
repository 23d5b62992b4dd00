/*
 * Opens the editor screen from any context. A random id keys the result callback and template
 * loader in two process-wide maps. The id travels in the intent, and TheiaEditorActivity reads it
 * and clears both entries when it finishes. The extension form delegates to the top-level
 * function, and its JvmName keeps the two from sharing one JVM signature.
 */
@file:JvmName("TheiaEditorKt")

package com.evrovik.base.text.rich.theia

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import com.evrovik.base.model.data.EditorTemplate
import com.evrovik.base.tools.prepareContainerExitElementAnimation
import java.util.UUID

/**
 * Entries live from launch until the editor activity finishes.
 */
internal val theiaEditorCallbacks = hashMapOf<String, TheiaEditorCallback>()
internal val getEditorTemplateFunctions = hashMapOf<String, suspend () -> List<EditorTemplate>>()

/**
 * For example, id abc gives theia_abc_templates.
 */
internal fun templatesViewModelKey(theiaId: String): String {
    return "theia_${theiaId}_templates"
}

fun theiaEditor(
    context: Context,
    content: String?,
    sharedView: View? = null,
    callback: TheiaEditorCallback,
    editable: Boolean = true,
    dataMode: DataMode = DataMode.HTML,
    getEditorTemplates: suspend () -> List<EditorTemplate> = { emptyList() },
) {
    // Unwrap the context until the hosting activity is found
    var current: Context = context
    var activity: Activity? = null
    while (current is ContextWrapper) {
        if (current is Activity) {
            activity = current
            break
        }
        current = current.baseContext
    }
    // If the wrapper chain holds no Activity, nothing is registered or started.
    activity?.let {
        val uuid = UUID.randomUUID().toString()
        val intent = Intent(it, TheiaEditorActivity::class.java)
        intent.putExtras(TheiaEditorActivity.newBundle(content, uuid, editable, dataMode))
        theiaEditorCallbacks[uuid] = callback
        getEditorTemplateFunctions[uuid] = getEditorTemplates
        // With a shared view, the launch uses a shared-element transition named theia.
        if (sharedView != null) {
            it.startActivity(
                intent,
                it.prepareContainerExitElementAnimation(intent, sharedView, "theia").toBundle()
            )
        } else {
            it.startActivity(intent)
        }
    }
}

/**
 * The receiver form the callers use: context.theiaEditor(content, sharedView, callback = ...).
 */
@JvmName("theiaEditorOf")
fun Context.theiaEditor(
    content: String?,
    sharedView: View? = null,
    callback: TheiaEditorCallback,
    editable: Boolean = true,
    dataMode: DataMode = DataMode.HTML,
    getEditorTemplates: suspend () -> List<EditorTemplate> = { emptyList() },
) = theiaEditor(this, content, sharedView, callback, editable, dataMode, getEditorTemplates)
