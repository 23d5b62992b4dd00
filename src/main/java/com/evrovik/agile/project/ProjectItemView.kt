/*
 * Describes one project row for a recycler list. viewCreator inflates the row, and bind fills it
 * from the Project with its name, a tinted template icon and an optional favourite star, then
 * wires up clicks. key and content expose the project's identity and the values the row depends
 * on. Tapping the row gives the current screen fade-through transitions, then navigates to the
 * project's deep link with the row as a shared element.
 */
package com.evrovik.agile.project

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.transition.MaterialFadeThrough
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemProjectBinding
import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

open class ProjectItemView(
    private val item: Project,
    private val favoriteClickEvent: EventLiveData<Project>? = null
) : ItemDefinition {

    /**
     * Read at each bind; when false the star is hidden and no favourite click is wired.
     */
    var showFavorite = true

    override fun bind(itemView: View) {
        val binding = ItemProjectBinding.bind(itemView)

        binding.nameTextView.text = item.name

        val iconView = binding.projectIconImageView

        val iconResId = when (item.templateType) {
            TemplateType.SCRUM -> R.drawable.icon_scrum_fill
            TemplateType.KANBAN -> R.drawable.icon_kanban_fill
            TemplateType.WATERFALL -> R.drawable.icon_waterfall_fill
            TemplateType.HYBRID -> R.drawable.icon_hybrid_fill
        }
        iconView.setImageResource(iconResId)
        // mutate() keeps the tint from reaching other users of the same drawable resource;
        // parseColor throws if item.color is not a parseable colour string.
        iconView.drawable.mutate().setTint(Color.parseColor(item.color))

        if (showFavorite) {
            binding.favoriteImageView.apply {
                visible()
                // Only the value 1 counts as favourite; any other value shows the outline star.
                val resId = if (item.isFavorite == 1) {
                    R.drawable.icon_star_fill
                } else {
                    R.drawable.icon_star_stroke
                }
                setImageResource(resId)
                setOnClickListener {
                    // With no event passed in, the star still shows but tapping it does nothing.
                    favoriteClickEvent?.update(item)
                }
            }
        } else {
            binding.favoriteImageView.gone()
        }

        // Reset on every bind because a recycled row may have been created for another item; it
        // must match the name passed as the shared element below.
        binding.root.transitionName = item.id
        // If no enclosing NavHostFragment or primary fragment is found, the transition setup is
        // skipped silently and navigation still runs.
        binding.root.setOnClickListener { view ->
            (view.findFragment<Fragment>()
                    .findParentFragment(NavHostFragment::class.java) as? NavHostFragment)
                ?.childFragmentManager
                ?.primaryNavigationFragment
                ?.apply {
                    exitTransition = MaterialFadeThrough()
                    reenterTransition = MaterialFadeThrough()
                }
            view.findNavController()
                .navigate(
                    ProjectFragment.deepLink(item.id, itemView.transitionName),
                    null,
                    FragmentNavigatorExtras(binding.root to itemView.transitionName)
                )
        }
    }

    /**
     * Lists the row's values; id is not among them because key() returns it.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(item.name),
            ContentItem(item.isFavorite),
            ContentItem(item.color),
            ContentItem(item.templateType),
            ContentItem(item.localPosition)
        )
    }

    override fun key(): String {
        return item.id
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return { parent ->
            ItemProjectBinding.inflate(LayoutInflater.from(parent.context), parent, false).root.apply {
                transitionName = item.id
            }
        }
    }
}
