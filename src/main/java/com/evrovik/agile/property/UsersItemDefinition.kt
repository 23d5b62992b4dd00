/*
 * Shows a property holding several users as a flex row of avatars, and edits it through a
 * multi-user selector. The list is parsed once from the property's value and also stored in
 * parsedValue. Its ids seed the selector, and the chosen ids are written back as a JSON array of
 * strings.
 */
package com.evrovik.agile.property

import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.toPropertyValue
import com.evrovik.base.model.data.User
import com.evrovik.base.widgets.selectUsers
import com.evrovik.base.widgets.setUsers
import com.elnonia.ui.recyclerview.ContentItem
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONArray
import org.json.JSONObject

class UsersItemDefinition(property: Property) : CommonPropertyItemDefinition(property) {

    /**
     * The cast checks only that the result is a List, not its elements; a null value or a non-list
     * result gives an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    val users: List<User> =
        property.value?.run {
            property.parseValue(this, List::class).also { property.parsedValue = it } as? List<User>
        } ?: emptyList()

    override var newValue: NewValue<*>? = object : CommonNewValue<List<String>>() {

        override fun toPropertyValue(newValue: List<String>): JSONObject {
            val jsonArray = JSONArray()
            // Ids keep the selector's order, so ["a","b"] becomes the array ["a","b"].
            newValue.forEach {
                jsonArray.put(it)
            }
            return jsonArray.toPropertyValue()
        }

        override suspend fun getNewValue(): List<String>? = suspendCoroutine { continuation ->
            selectUsers(users.map { it.id }) { ids -> continuation.resume(ids) }
        }
    }

    override fun createContentView(parent: ViewGroup): View = parent.flexContent()

    override fun bindContentView(contentView: View) {
        contentView.flexBinding().flexBox.setUsers(users)
    }

    override fun contentViewContent(): List<ContentItem<*>> {
        return listOf(
            ContentItem(users) { oldUsers, newUsers -> oldUsers.size == newUsers.size && oldUsers.indices.all { oldUsers[it].id == newUsers[it].id} }
        )
    }
}
