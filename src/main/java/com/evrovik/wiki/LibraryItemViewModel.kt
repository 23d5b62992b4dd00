/*
 * Describes one row of the library list: how to inflate it, fill it from a Library and identify
 * it. bind tints a mutated copy of the library icon, so other users of the same drawable keep
 * their color, and shows a filled or outlined star according to the favorite flag. Tapping the row
 * opens LibraryActivity with a scene transition whose shared-element name is the library id, which
 * LibraryActivity assigns to its content view so the container transform links the two.
 */
package com.evrovik.wiki

import android.app.ActivityOptions
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.evrovik.base.tools.toColor
import com.evrovik.wiki.databinding.ItemLibraryBinding
import com.evrovik.wiki.model.data.Library
import com.elnonia.common.Elnonia
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

open class LibraryItemViewModel(private val library: Library): ItemDefinition {

    /**
     * The star button's click listener invokes this lambda.
     */
    val onFavoriteClick: () -> Unit = {}

    override fun bind(itemView: View) {
        ItemLibraryBinding.bind(itemView).apply {
            icon.setImageDrawable(
                ContextCompat.getDrawable(itemView.context, R.drawable.icon_library)?.mutate()
                    ?.also { it.setTint(library.color.toColor()) }
            )
            name.text = library.name
            favorite.setImageResource(if (library.isFavorite)
                R.drawable.icon_star_fill else R.drawable.icon_star_stroke)
            favorite.setOnClickListener {
                onFavoriteClick()
            }
            root.setOnClickListener {
                val activity = Elnonia.getActivityContext()
                activity.setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())
                // Shared elements are drawn in their own view hierarchy rather than in the window
                // overlay during the exit transition.
                activity.window.setSharedElementsUseOverlay(false)
                ActivityOptions.makeSceneTransitionAnimation(activity, it, library.id).also {
                    val intent = Intent(activity, LibraryActivity::class.java)
                    intent.putExtras(LibraryActivity.newBundle(library.id))
                    activity.startActivity(intent, it.toBundle())
                }
            }
        }
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(library.name),
            ContentItem(library.isFavorite),
        )
    }

    /**
     * The library id identifies the row; type() returns the class itself, so every instance
     * reports the same type.
     */
    override fun key(): Any {
        return library.id
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            LayoutInflater.from(it.context).inflate(R.layout.item_library, it, false)
        }
    }

    override fun type(): Any {
        return LibraryItemViewModel::class
    }
}
