/*
 * Opens the shared selector to pick a role of the given application, shows the current role as
 * preselected, and returns the pick as a Role.
 */
package com.evrovik.base.widgets.selector

import androidx.fragment.app.Fragment
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.model.data.Application
import com.evrovik.base.network.currentJson
import com.evrovik.base.widgets.CommonSelectorAdapter
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selectCommon
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

fun Fragment.selectRole(application: Application, selectedRole: Role?, callback: (role: Role) -> Unit) {
    // A null selectedRole gives no preselected entry; otherwise only its id and name are carried
    // over.
    val selectedRoleSelect = selectedRole?.let {
        Select(it.id, "", it.name.orEmpty())
    }

    selectCommon(
        CommonSelectorAdapter(
            true,
            false,
            null,
            selectedRoleSelect,
            requestCollection = {
                val list = mutableListOf<Role>()
                Parser(ParserData(JsonDsl(), BaseRepository.getApplicationRoles(application)))
                    .get("value") {
                        // Runs for each element under "value" and collects them in order, each
                        // converted with toRole.
                        list.add(currentJson().toRole())
                    }

                list.map {
                    Select(it.id, "#333", it.name.orEmpty())
                }
            }
        ) {
            // The callback gets only id and name; a null pick yields an empty id and a null name.
            callback(Role(id = it?.id.orEmpty(), name = it?.name))
        }
    )
}
