/*
 * Each call converts the parser's current JSON element into a User and appends it to the caller's
 * list.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

class MemberCollector(private val members: MutableList<User>) : (Parser) -> Unit {
  override fun invoke(parser: Parser) {
    members.add(parser.currentJson().toUser())
  }
}
