/*
 * Extends an edit text so that typing a registered trigger character runs an action, and objects
 * of registered types can be inserted as formatted link text. Processors are stored per class, and
 * each registration rebuilds the replacement, type and trigger sets and the trigger-to-action map
 * from that store. A text watcher checks single typed characters against the trigger set. The
 * built-in "@" action gets a user id, loads the user off the main thread, and back on the main
 * thread removes the trigger and calls addMetadata to insert the formatted text at the cursor.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.evrovik.base.model.data.User
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.text.DataLinkReplacement
import com.evrovik.base.text.toDataLinkSpanned
import com.evrovik.base.text.userReplacement
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DataLinkEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Keyed by exact class; the four collections below are derived from it and stay in step only
     * when changed through addMetadataProcessor.
     */
    private val metadataProcessorMap =
        mutableMapOf<@JvmSuppressWildcards KClass<*>, @JvmSuppressWildcards MetadataProcessor<*>>()

    private val replacementSet = mutableSetOf<DataLinkReplacement>()
    private val metadataTypes = mutableSetOf<KClass<*>>()
    private val triggerSet = mutableSetOf<String>()
    private val doOnTriggerMap = mutableMapOf<String, () -> Unit>()

    inline fun <reified T : Any> addMetadataProcessor(metadataProcessor: MetadataProcessor<T>) {
        addMetadataProcessor(T::class, metadataProcessor)
    }

    /**
     * Replaces any processor already stored for the same class, then rebuilds every derived
     * collection. When two processors share a trigger, the action kept is the one later in the
     * map's insertion order, e.g. "@" registered for A and then for B runs B's action.
     */
    fun <T : Any> addMetadataProcessor(tkClass: KClass<*>, metadataProcessor: MetadataProcessor<T>) {

        metadataProcessorMap[tkClass] = metadataProcessor

        replacementSet.clear()
        replacementSet.addAll(
            metadataProcessorMap.values.map {
                it.replacement
            }
        )

        metadataTypes.clear()
        metadataTypes.addAll(metadataProcessorMap.keys)

        triggerSet.clear()
        triggerSet.addAll(metadataProcessorMap.values.map { it.trigger })

        doOnTriggerMap.clear()
        doOnTriggerMap.putAll(metadataProcessorMap.values.map { it.trigger to it.doOnTrigger })
    }

    init {
        // Typing "@" hides the keyboard and passes the enclosing fragment to selectUser with a
        // callback taking a user id; the trailing lambda formats a user as "[@id|displayName]" for
        // addMetadata.
        addMetadataProcessor<User>(
            MetadataProcessor(
                trigger = "@",
                doOnTrigger = {
                    ViewCompat.getWindowInsetsController(this)?.hide(WindowInsetsCompat.Type.ime())
                    selectUser(findFragment<Fragment>()) { id ->
                        CoroutineScope(Dispatchers.IO).launch {
                            // If no user has that id, nothing changes and the "@" stays in the
                            // text.
                            sharedRoom.await().userDao().getUser(id)?.let { user ->
                                withContext(Dispatchers.Main) {
                                    // Drop the typed trigger character before inserting the mention
                                    setText(text?.delete(text!!.length - 1, text!!.length))
                                    // The deletion above removes the last character of the whole
                                    // text, not the one at the cursor, and the cursor then moves
                                    // to the end, so the mention is appended there.
                                    setSelection(text?.length ?: 0)
                                    addMetadata(user)
                                }
                            }
                        }
                    }
                },
                replacement = userReplacement
            ) { "[@${it.id}|${it.displayName}]" })

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

                // A single inserted character may be a trigger
                if (before == 0 && count == 1) {
                    // Only one character added with nothing replaced counts, so pasting "@x" or
                    // typing over a selection fires no trigger, and triggers longer than one
                    // character never match.
                    val newChar = s?.subSequence(start, start + 1).toString()
                    if (triggerSet.contains(newChar)) {
                        // A trigger dropped by removeTrigger is still in the set, so the lookup
                        // finds no action and nothing runs.
                        doOnTriggerMap[newChar]?.invoke()
                    }
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * Focuses the field and shows the keyboard again after the "@" action hid it.
     */
    fun addMetadata(metadata: Any) {
        requestFocus()
        ViewCompat.getWindowInsetsController(this)?.show(WindowInsetsCompat.Type.ime())
        var insertText = getMetadataPlainString(metadata).toDataLinkSpanned(
            replacementSet.toList()
        )
        // The space is added only when the formatted text is not empty, so an unregistered type
        // inserts nothing at all.
        val space = " ".takeIf { insertText.isNotEmpty() } ?: ""
        insertText = SpannableStringBuilder(insertText).append(space)
        // Computed from the cursor before insertion: with the cursor at 3 and an 11-character
        // insert including the space, the cursor lands at 14, right after the space.
        val setSelection = insertText.length + selectionEnd
        this.setText(text?.insert(selectionEnd, insertText))
        this.setSelection(setSelection)
    }

    private fun getMetadataPlainString(metadata: Any?): String {

        if (metadata == null) {
            return ""
        }

        // Matches the exact runtime class, so a subclass of a registered type yields an empty
        // string, as does a formatter that returns null.
        return (if (metadataTypes.contains(metadata::class)) {
            (metadataProcessorMap[metadata::class] as? MetadataProcessor<Any>)?.plainFormatter?.invoke(
                metadata
            )
        } else "")
            ?: ""
    }

    /**
     * Only the action is removed; the trigger stays in the trigger set, and the next
     * addMetadataProcessor call puts the action back when it rebuilds the map.
     */
    fun removeTrigger(key: String) {
        doOnTriggerMap.remove(key)
    }
}
