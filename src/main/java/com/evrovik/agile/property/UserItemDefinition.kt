/*
 * Shows a property holding a single user as an avatar row, and picks a replacement through the
 * user selector. The User is parsed once from the property's value and cached in parsedValue. It
 * then supplies the selector's starting id, the avatar binding and the item content, while the new
 * value comes back as a String.
 */
package com.evrovik.agile.property

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.databinding.ItemPropertyContentMemberBinding
import com.evrovik.agile.model.data.Property
import com.evrovik.base.model.data.User
import com.evrovik.base.widgets.selectUser
import com.elnonia.ui.recyclerview.ContentItem
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class UserItemDefinition(property: Property) : CommonPropertyItemDefinition(property) {

    val user: User? = property.value?.run {
        property.parseValue(this, User::class).also { property.parsedValue = it } as? User
    }

    override var newValue: NewValue<*>? = object : CommonNewValue<String>() {

        // The selector must call back exactly once, because a second resume throws
        // IllegalStateException.
        override suspend fun getNewValue(): String? = suspendCoroutine { continuation ->
            selectUser(user?.id) { member -> continuation.resume(member) }
        }

    }

    override fun createContentView(parent: ViewGroup): View {
        // attachToRoot is false, so the parent rather than inflate adds this view.
        return ItemPropertyContentMemberBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).root
    }

    override fun bindContentView(contentView: View) {
        // Without a parsed user the avatar is left as it was.
        user?.also {
            ItemPropertyContentMemberBinding.bind(contentView).avatarView.displayContent(
                it.displayName,
                it.avatar
            )
        }
    }

    override fun contentViewContent(): List<ContentItem<*>> {
        return listOf(
            ContentItem(user?.id)
        )
    }
}
