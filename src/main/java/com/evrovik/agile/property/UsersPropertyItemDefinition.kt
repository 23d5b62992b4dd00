/*
 * Shows a property holding a list of users in a flex content view and plugs in UsersNewValue,
 * which gets the project id, for editing it. The users are parsed once at construction, and the
 * parsed result is also written back to the property's parsedValue.
 */
package com.evrovik.agile.property

import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.model.data.Property
import com.evrovik.base.model.data.User
import com.evrovik.base.widgets.setUsers
import com.elnonia.ui.recyclerview.ContentItem

class UsersPropertyItemDefinition(
    property: Property,
    private val projectId: String
) : CommonPropertyItemDefinition(property) {

    /**
     * A missing value, or a parse result that is not a List, gives an empty list.
     */
    val users: List<User> = (property.value?.let {
        property.parseValue(it, List::class).also { parsed -> property.parsedValue = parsed } as? List<User>
    }) ?: listOf()

    override fun createContentView(parent: ViewGroup): View {
        return parent.flexContent()
    }

    override fun bindContentView(contentView: View) {
        contentView.flexBinding().flexBox.setUsers(users)
    }

    override fun contentViewContent(): List<ContentItem<*>> {
        return listOf(
            ContentItem(users, ::usersEqual)
        )
    }

    /**
     * True only for equal sizes and matching user ids at every index, so order matters and other
     * user fields are ignored.
     */
    private fun usersEqual(a: List<User>, b: List<User>): Boolean {
        return if (a.size == b.size) {
            a.mapIndexed { index, user -> user.id == b[index].id }.all { it }
        } else {
            false
        }
    }

    override var newValue: NewValue<*> = UsersNewValue(this, projectId)
}
