/*
 * Restyles the existing tags in flexBox when the selected path changes, without rebuilding them. A
 * child tagged with a Cascade is marked picked when its id equals the path's last id.
 */
package com.evrovik.base.widgets.selector

import android.widget.TextView
import androidx.core.view.children
import com.evrovik.base.databinding.FragmentCascadeSelectorBinding
import com.evrovik.base.model.data.Cascade

internal class PickedTextUpdater(
    private val binding: FragmentCascadeSelectorBinding,
    private val fragment: CascadeSelectorFragment
) :
    (List<String>?) -> Unit {
    override fun invoke(list: List<String>?) {
        binding.apply {

            flexBox.children.forEach {
                val textView = (it as TextView)
                val tag = it.tag

                // The list is dereferenced only here, so a null list throws only when some child
                // holds a Cascade tag.
                if (tag is Cascade) {
                    val pickedText =
                        list!!.lastOrNull() == tag.id
                    fragment.setPickedText(textView, tag, pickedText)
                }


            }
        }
    }
}
