/*
 * Shows one topic as a list row: it inflates item_topic, tints the topic icon with the topic
 * colour, shows the name and, if enabled, a favourite star. Tapping the row fades out the fragment
 * currently shown in the enclosing NavHostFragment and opens the topic through a deep link, with
 * the row as a shared element. The row is identified by topic id, and its content is the name plus
 * the favourite flag.
 */
package com.evrovik.discuss

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.transition.MaterialFadeThrough
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.discuss.databinding.ItemTopicBinding
import com.evrovik.discuss.model.data.Topic
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

open class TopicItemDefinition(
    private val topic: Topic
) : ItemDefinition {

    /**
     * Read only inside bind, so change it before the row is bound; false hides the star and
     * attaches no click listener.
     */
    var showFavorite: Boolean = true
    /**
     * Subclasses override this to react to star taps; by default a tap does nothing.
     */
    open val onFavoriteClick: () -> Unit = {}

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            LayoutInflater.from(it.context)
                .inflate(R.layout.item_topic, it, false)
        }
    }

    override fun bind(itemView: View) {
        // The same name is sent in the deep link and in FragmentNavigatorExtras, so both ends of
        // the shared element transition use one value.
        itemView.transitionName = topic.identifier
        itemView.setOnClickListener {

            val navController = itemView.findNavController()

            // Fade out the currently shown fragment while the topic opens with a shared element
            (itemView.findFragment<Fragment>().findParentFragment(NavHostFragment::class.java) as? NavHostFragment)
                ?.childFragmentManager?.primaryNavigationFragment
                ?.apply {
                    // If the fragment has no NavHostFragment parent or no primary fragment, the
                    // safe calls skip this and navigation runs without the fade.
                    exitTransition = MaterialFadeThrough()
                    reenterTransition = MaterialFadeThrough()
                }

            navController.navigate(
                TopicFragment.deepLink(topic.identifier, itemView.transitionName),
                null,
                FragmentNavigatorExtras(
                    itemView to itemView.transitionName
                )
            )
        }

        with(ItemTopicBinding.bind(itemView)) {
            icon.setImageDrawable(
                ContextCompat.getDrawable(itemView.context, R.drawable.icon_topic)?.mutate().apply {
                    this?.setTint(topic.color.toColor())
                }
            )
            name.text = topic.name

            if (showFavorite) {
                favorite.visible()
                favorite.setImageResource(if (topic.isFavorite) R.drawable.icon_star_fill else R.drawable.icon_star_stroke)
                favorite.setOnClickListener {
                    onFavoriteClick()
                }
            } else {
                favorite.gone()
            }
        }
    }

    /**
     * The row is keyed by id, while navigation and the transition name use identifier.
     */
    override fun key(): Any {
        return topic.id
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(topic.name),
            ContentItem(topic.isFavorite)
        )
    }
}
