/*
 * Shows a single-user property as an avatar and lets the user pick a different member of the
 * project. The raw value is parsed as a User when the definition is built, and the result is
 * stored back on the property. newValue suspends while the user selector from the enclosing
 * fragment is open, and resumes with the chosen user's uid as a String, not the whole user object.
 * The avatar view is inflated from its own binding and filled only when a user is set.
 */
package com.evrovik.agile.property

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.evrovik.agile.databinding.ItemPropertyContentMemberBinding
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.selector.ProjectUserSelectorAdapter
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.widgets.selector.selectUser
import com.elnonia.ui.recyclerview.ContentItem
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class UserPropertyItemDefinition(property: Property, private val projectId: String?) : CommonPropertyItemDefinition(property) {
    val user: User? = property.value?.let {
        property.parseValue(it, User::class).also { v ->
            property.setParsedValue(v)
        } as? User
    }

    override var newValue: NewValue<*> = object : CommonNewValue<String>() {
        override suspend fun getNewValue(itemView: View): String {
            // Opens the selector only when projectId is present, since the selector adapter is
            // built from that id.
            return suspendCoroutine { cont ->
                projectId?.let { id ->
                    itemView.findFragment<Fragment>().selectUser(ProjectUserSelectorAdapter(id), user?.toMiniUser()) { cont.resume(it.uid) }
                }
            }
        }
    }

    override fun createContentView(parent: ViewGroup): View {
        return ItemPropertyContentMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
    }

    override fun bindContentView(contentView: View) {
        user?.let {
            // The avatar shows the display name and avatar of the parsed user; an unset user
            // leaves the view as inflated.
            ItemPropertyContentMemberBinding.bind(contentView).avatarView.displayContent(it.displayName, it.avatar)
        }
    }

    override fun contentViewContent(): List<ContentItem<*>?> {
        // The content is just the user's id, or a single null when no user is set.
        return listOf(ContentItem(user?.id))
    }
}
