/*
 * Binds a related page parsed from JSON like any page item, then indents its icon 15 dp from the
 * start edge.
 */
package com.evrovik.wiki

import android.view.View
import android.view.ViewGroup
import com.evrovik.base.tools.dp
import com.evrovik.wiki.databinding.ItemPageBinding
import com.evrovik.wiki.model.data.toPage
import org.json.JSONObject

class RelatedPageViewModel(pageJson: JSONObject)
    : PageItemDefinition(toPage(pageJson), 0, emptyList(), hashSetOf(), {}) {

    override fun bind(itemView: View) {
        super.bind(itemView)
        val binding = ItemPageBinding.bind(itemView)
        binding.icon.post {
            val view = binding.icon
            // The cast throws unless the icon's parent supplies margin layout params.
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginStart = 15.dp
            // Assigning the params back makes the icon lay out again.
            view.layoutParams = layoutParams
        }
    }

}
