/*
 * Renders a page as a home-page row by reusing the general page row binding, then dropping the
 * padding, hiding the open control, indenting the icon and swapping in the home icon.
 */
package com.evrovik.wiki

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.MutableLiveData
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.wiki.databinding.ItemPageBinding
import com.evrovik.wiki.model.data.Page

open class HomePageItemDefinition(page: Page): PageItemDefinition(page, 0, emptyList(), MutableLiveData(hashSetOf())) {
    override fun bind(itemView: View) {
        // The base binding must run first so that these later changes take effect instead of being
        // overwritten.
        super.bind(itemView)
        val binding = ItemPageBinding.bind(itemView)
        binding.root.setPadding(0, 0, 0, 0)
        binding.open.gone()
        binding.icon.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            this.marginStart = dp(15)
        }
        binding.icon.setImageResource(R.drawable.icon_page_home)
    }
}
