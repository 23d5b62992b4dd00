/*
 * Requests a random domain and returns the reply's value string, or an empty string when it is
 * absent.
 */
package com.evrovik.auth.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AuthServices.randomDomainAction(): String {
    val randomDomainResponse = getRandomDomain()
    val randomDomainResponseData = randomDomainResponse.data
    val randomDomainResponseParser = Parser(
        ParserData(
            JsonDsl(),
            randomDomainResponseData,
        )
    )
    return randomDomainResponseParser.operation.directReturn("value", String::class) ?: ""
}
