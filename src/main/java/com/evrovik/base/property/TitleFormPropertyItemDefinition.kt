/*
 * Builds a form row whose content is a single-line text field and sends the typed text back
 * through newValueSetter after a debounce. The constructor parses the property's initial value as
 * a String, stores the result on property.parsedValue and passes it to
 * TitleFormPropertyItemContent, while TitleFormPropertyItemLayout builds the views. On each bind,
 * setOnInputChange installs the debounced callback before the TextWatcher is attached, because the
 * watcher only forwards to debounceCallBack and does nothing while it is null.
 */
package com.evrovik.base.property

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.R
import com.evrovik.base.model.data.FormProperty
import com.evrovik.base.tools.debounce
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class TitleFormPropertyItemDefinition(
    property: FormProperty, val titleIcon: Int?,
    val titleHint: String,
    recyclerView: RecyclerView,
    lifecycleOwner: LifecycleOwner
) :
    PropertyItemDefinition(
        property,
        WeakReference(recyclerView),
        TitleFormPropertyItemLayout(property, titleIcon, titleHint),
        TitleFormPropertyItemContent(property.value?.let { value ->
            // parse the initial value and keep it on the property
            property.parseValue(value, String::class).also { property.parsedValue = it } as? String
        }),
        null,
        lifecycleOwner
    ) {
    // Stays null until setOnInputChange runs, and is replaced on every bind, so text changes use
    // the callback from the latest bind.
    private var debounceCallBack: (((String) -> Unit))? = null

    override fun bind(itemView: View) {
        super.bind(itemView)
        // The row is not handled as a click target, and edits come only through the text field.
        clickable = false
        val inputContent = itemView.findViewById<View>(R.id.property_item_content) as? AppCompatEditText
        inputContent?.let {
            // The debounced string is ignored, and the EditText's text at the moment the callback
            // fires is sent, with null for the first two setter arguments.
            setOnInputChange(lifecycleOwner.lifecycleScope) { _ ->
                newValueSetter?.setNewValue(null, null, it.text.toString())
            }
            (it.getTag(R.id.property_item_content) as? TextWatcher)?.let { old -> it.removeTextChangedListener(old) }
            // The previous watcher kept in the view's tag is removed first, so a recycled view
            // does not stack watchers that each trigger the callback.
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Each change forwards the whole current text, and debounce decides when the
                    // callback actually runs.
                    debounceCallBack?.invoke(s.toString())
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
            it.addTextChangedListener(watcher)
            // The watcher is kept under the content id tag so the next bind of this view can find
            // and remove it.
            it.setTag(R.id.property_item_content, watcher)
        }
    }


    // The handler is wrapped in withContext(Dispatchers.Main), so code that reads views runs on
    // the main thread whatever dispatcher the debounce uses, with a window of 500L.
    fun setOnInputChange(scope: CoroutineScope, onInputChange: suspend (String) -> Unit) {
        debounceCallBack = debounce(500L, scope) { value: String ->
            withContext(Dispatchers.Main) { onInputChange(value) }
        }

    }
}
