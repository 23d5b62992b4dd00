/*
 * Switches the selector between search mode and column browsing as the query text changes.
 * Non-empty text shows searchRecyclerView, hides the column scrollView, sets the search_result
 * heading and runs fragment.search. Empty text restores the columns and the case_select heading.
 */
package com.evrovik.base.widgets.selector

import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentCascadeSelectorBinding
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible

internal class SearchTextListener(
    private val binding: FragmentCascadeSelectorBinding,
    private val fragment: CascadeSelectorFragment
) :
    (String) -> Unit {
    override fun invoke(text: String) {
        // Nested scrolling is enabled only while the search list is visible, and empty text never
        // calls fragment.search.
        if (text.isNotEmpty()) {

            binding.apply {
                searchRecyclerView.isNestedScrollingEnabled = true
                holder2.text = stringRes(R.string.search_result)
                searchRecyclerView.visible()
                scrollView.gone()
                fragment.search(text)
            }
        } else {
            binding.apply {
                searchRecyclerView.isNestedScrollingEnabled = false
                holder2.text = stringRes(R.string.case_select)
                searchRecyclerView.gone()
                scrollView.visible()
            }
        }
    }
}
