/*
 * Presents one EditorTemplate as a list row. The row view is inflated from item_editor_template,
 * and bind shows the template name. Tapping the row opens EditorTemplatePreviewFragment for the
 * template's id and scope value. The template id serves as the key and its name as the content.
 */
package com.evrovik.base.text.rich.theia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.findFragment
import com.evrovik.base.R
import com.evrovik.base.databinding.ItemEditorTemplateBinding
import com.evrovik.base.model.data.EditorTemplate
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class EditorTemplateItemDefinition(
    private val template: EditorTemplate
) : ItemDefinition {
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(template.name)
        )
    }

    override fun bind(itemView: View) {
        val binding = ItemEditorTemplateBinding.bind(itemView)
        binding.name.text = template.name
        // findFragment locates the fragment that holds this row when the click happens, and it
        // throws if the row is not inside a fragment's view.
        itemView.setOnClickListener {
            EditorTemplatePreviewFragment.invoke(template.id, template.scope.value)
                .show(itemView.findFragment())
        }
    }

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return { parent ->
            LayoutInflater.from(parent.context).inflate(R.layout.item_editor_template, parent, false)
        }
    }

    override fun key(): Any {
        return template.id
    }
}
