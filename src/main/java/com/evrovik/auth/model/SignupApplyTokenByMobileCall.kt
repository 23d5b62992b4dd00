/*
 * Trades a pass token, sent as "pass_token", for the signup apply token read from the nested
 * "value.apply_token" path.
 */
package com.evrovik.auth.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

@JvmSynthetic
internal suspend fun AuthServices.fetchSignupApplyTokenByMobile(passToken: String): String {
    val data = getSignupApplyTokenByMobile(mapOf("pass_token" to passToken)).data
    // A missing token comes back as an empty string, not null.
    return Parser(ParserData(JsonDsl(), data)).operation.directReturn<String>("value.apply_token") ?: ""
}
