/*
 * Shows a page as an item in a related-pages list and, on a long press, offers one action that
 * removes the relation. bind reuses the base item binding, shifts the icon margin, and installs a
 * long-click handler that opens PageActionDialogFragment. Choosing the detach action there
 * dismisses the dialog and then runs the onDeleteRelation callback passed to the constructor.
 */
package com.evrovik.wiki.ext

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.findFragment
import androidx.lifecycle.MutableLiveData
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.dialog.DialogAction
import com.evrovik.wiki.PageItemDefinition
import com.evrovik.wiki.R
import com.evrovik.wiki.databinding.ItemPageBinding
import com.evrovik.wiki.model.data.Page

class RelatedPageViewModel(page: Page, private val onDeleteRelation: () -> Unit) :
    PageItemDefinition(page, 0, emptyList(), MutableLiveData(hashSetOf())) {

    override fun bind(itemView: View) {
        super.bind(itemView)
        val binding = ItemPageBinding.bind(itemView)

        // The margin change is posted to the icon's message queue, so it runs after bind returns
        // rather than during the base binding.
        binding.icon.post {
            binding.icon.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = 15.dp()
            }
        }

        binding.root.setOnLongClickListener {
            // The dialog keeps a reference to this item through pageItemDefinition and lists the
            // detach action as its only entry.
            PageActionDialogFragment().also { fragment ->
                fragment.pageItemDefinition = this
                fragment.actions = (
                    arrayListOf(
                        DialogAction(
                            R.id.detach,
                            drawableRes(R.drawable.icon_delete_relation)?.also { drawable ->
                                drawable.mutate()
                                drawable.setTint(colorRes(R.color.red))
                            },
                            stringRes(R.string.delete_page_relation)
                        )
                    )
                )
                fragment.onActionListener = {
                    if (it == R.id.detach) {
                        // The dialog is dismissed before the callback runs.
                        fragment.dismiss()
                        onDeleteRelation()
                    }
                }
            }.show(binding.root.findFragment(), binding.root)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }

}
