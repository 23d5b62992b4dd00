/*
 * Contract for a page-mention component that a host fragment creates at runtime from a class name.
 * Callers select, remove or clear pages given as JSON objects. They watch the selected list
 * through a lifecycle owner, optionally tied to a RecyclerView. Each page can be rendered as a
 * recycler ItemDefinition or straight into a ViewGroup, given a permission flag and a callback
 * that takes a String.
 */
package com.evrovik.domain

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONObject

interface PageMentionHelper {

    fun selectPage(selectedPageIds: List<JSONObject>)

    fun observe(
        recyclerView: RecyclerView,
        lifecycleOwner: LifecycleOwner,
        pageIds: (List<JSONObject>) -> Unit
    )

    fun observe(
        lifecycleOwner: LifecycleOwner,
        pageIds: (List<JSONObject>) -> Unit
    )

    val pagesInfo: Any?

    fun removePage(pageId: String)

    fun clearPages()

    fun navigatePageDetailFragment(
        sharedElement: View,
        pageId: String
    )

    fun addPageItemDefinition(
        pageJson: JSONObject,
        itemDefinitions: MutableList<ItemDefinition>,
        permission: Boolean,
        deleteRelation: (String) -> Unit
    )

    fun addPageItemDefinitionView(
        pageJson: JSONObject,
        viewGroup: ViewGroup,
        permission: Boolean,
        deleteRelation: (String) -> Unit
    )

    companion object {

        // Loads the named class and calls its constructor taking (ViewModelStoreOwner, Fragment).
        // If the class lacks that public constructor or does not implement this interface, the
        // lookup, the construction or the cast throws.
        fun obtain(
            name: String,
            viewModelStoreOwner: ViewModelStoreOwner,
            hostFragment: Fragment
        ): PageMentionHelper {
            return Class.forName(name).getConstructor(ViewModelStoreOwner::class.java, Fragment::class.java)
                .newInstance(viewModelStoreOwner, hostFragment) as PageMentionHelper
        }
    }

}
