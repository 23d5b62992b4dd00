/*
 * Draws one version row whose candidate is a Version paired with its Stage, while
 * selectedCollection holds plain Versions. The row shows the version name and a stage badge, whose
 * outline and text both take the stage color. It also shows a check mark that is driven through
 * the binding saved in bindView.
 */
package com.evrovik.agile.detail.action

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemSelectorVersionBinding
import com.evrovik.agile.model.data.Stage
import com.evrovik.agile.model.data.Version
import androidx.core.content.ContextCompat
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.CandidateItemViewModel
import com.elnonia.ui.recyclerview.ContentItem

class VersionItemViewModel : CandidateItemViewModel<Version, Pair<Version, Stage>>() {
    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context)
            .inflate(R.layout.item_selector_version, it, false)
    }

    /**
     * Uses the version id from the pair, so the Stage has no effect on row identity.
     */
    override fun key(): Any? = candidate.first.id

    /**
     * Matches the id in selectedCollection against the first element of the pair, because the
     * results here are bare Versions.
     */
    override val isSelected: Boolean
        get() = selectedCollection.any { it.id == candidate.first.id }

    private var binding: ItemSelectorVersionBinding? = null

    /**
     * The row lists three content items: the version id, the stage name and the stage color. A
     * change to the stage's name or color therefore changes these items even when the version
     * stays the same.
     */
    override fun dataContentItems(): Array<ContentItem<*>> = arrayOf(
        ContentItem(candidate.first.id),
        ContentItem(candidate.second.name),
        ContentItem(candidate.second.color),
    )

    override fun bindView(itemView: View) {
        val (version, stageData) = candidate
        binding = ItemSelectorVersionBinding.bind(itemView).apply {
            title.setText(version.name)
            // The background drawable is mutated first, so the stroke color does not leak into
            // other views that use the same resource. The stroke is 1 dp wide and takes the stage
            // color.
            stage.background = ContextCompat.getDrawable(
                stage.context,
                R.drawable.bg_blue_stroke_corner
            )?.mutate()?.apply {
                (this as GradientDrawable).setStroke(1.dp(), stageData.color.toColor())
            }
            stage.setText(stageData.name)
            // The badge text takes the same color as its outline.
            stage.setTextColor(stageData.color.toColor())
        }
    }

    override fun onSelected() {
        binding?.checked?.visible()
    }

    override fun onUnselected() {
        binding?.checked?.invisible()
    }
}
