/*
 * Parser callback that converts the parser's current JSON with toUserRawValue and appends it to
 * the caller's list, one entry per call.
 */
package com.evrovik.discuss.model

import com.evrovik.base.model.data.UserRawValue
import com.evrovik.base.model.data.toUserRawValue
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class ParticipantRawValuesReader(
    private val participants: MutableList<UserRawValue>
) : Function1<Parser, Unit> {

    override fun invoke(parser: Parser) {
        participants.add(parser.currentJson().toUserRawValue())
    }
}
