/*
 * Sends the given body to matchTeamsByCode and parses the reply data into a TokenAndTeamsResponse.
 */
package com.evrovik.auth.model

import com.evrovik.auth.model.data.TokenAndTeamsResponse
import com.elnonia.json.JsonDsl

suspend fun AuthServices.matchTeamsByCodeRequest(body: Map<String, Any>): TokenAndTeamsResponse {
    return JsonDsl().parse(matchTeamsByCode(body).data, TokenAndTeamsResponse::class) as TokenAndTeamsResponse
}
