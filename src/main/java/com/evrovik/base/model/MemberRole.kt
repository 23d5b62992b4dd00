/*
 * Wraps setMemberRole for a single user; e.g. roleId "r1" and uid "u7" send {role_id: "r1", uids:
 * ["u7"]}.
 */
package com.evrovik.base.model

import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.network.Response

suspend fun BaseServices.updateMemberRole(application : Application,model : Model,modelId : String,roleId : String,uid : String) : Response{
    val requestParam = mutableMapOf<String,Any>()
    requestParam["role_id"] = roleId
    requestParam["uids"] = listOf(uid)
    return setMemberRole(application.value,model.value,modelId,requestParam)
}
