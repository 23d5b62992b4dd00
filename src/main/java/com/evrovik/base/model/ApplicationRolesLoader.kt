/*
 * Fetches an application's roles and stores the response data in the shared Var, replacing its old
 * value; load itself returns nothing.
 */
package com.evrovik.base.model

import com.evrovik.base.model.data.Application
import com.elnonia.common.kotlin.Var
import org.json.JSONObject

internal class ApplicationRolesLoader(
    private val application: Application,
    private val applicationRoles: Var<JSONObject>
) {

    suspend fun BaseServices.load() {
        val response = getApplicationRoles(application.value)
        applicationRoles.value = response.data
    }
}
