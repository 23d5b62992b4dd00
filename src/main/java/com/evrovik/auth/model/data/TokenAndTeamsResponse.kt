/*
 * Pass token, read from "pass_token", plus a team list; both default to null.
 */
package com.evrovik.auth.model.data

import com.elnonia.json.annotation.SerializedName

class TokenAndTeamsResponse {
    @SerializedName("pass_token")
    var passToken: String? = null
    var teams: List<Team>? = null
}
