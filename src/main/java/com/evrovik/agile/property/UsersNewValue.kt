/*
 * Builds the edit value for a multi-user property. When asked for a new value it opens the
 * multi-user selector from the enclosing fragment, preselects the owner's current users, and
 * resumes with the uids of the users chosen. Before the list is stored, toPropertyValue turns it
 * into a JSON array of those uids.
 */
package com.evrovik.agile.property

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.evrovik.agile.model.data.toPropertyValue
import com.evrovik.agile.property.CommonPropertyItemDefinition.CommonNewValue
import com.evrovik.agile.selector.ProjectUserSelectorAdapter
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.widgets.selector.selectUsers
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// CommonNewValue is an inner class, so it is created with the owning definition as receiver
fun UsersNewValue(owner: UsersPropertyItemDefinition, projectId: String?): CommonNewValue<List<String>> = with(owner) {
    object : CommonNewValue<List<String>>() {
        override fun toPropertyValue(newValue: List<String>): JSONObject {
            // Each uid is put into the array in list order, so ["a", "b"] becomes the JSON array
            // ["a","b"] before it is wrapped as a property value.
            return JSONArray().also { array ->
                newValue.forEach { array.put(it) }
            }.toPropertyValue()
        }

        override suspend fun getNewValue(itemView: View): List<String> {
            return suspendCoroutine {
                // Opens the selector only when a project id is given, because the selector adapter
                // needs it.
                projectId?.let { projectId ->
                    itemView.findFragment<Fragment>().selectUsers(
                        ProjectUserSelectorAdapter(projectId),
                        owner.users.map { it.toMiniUser() }.toTypedArray()
                    ) { items -> it.resume(items.map { item -> item.uid }) }
                }
            }
        }
    }
}
