/*
 * Reads the "members" field and hands it to a MemberCollector, which appends each user to the
 * shared list.
 */
package com.evrovik.agile.model

import com.evrovik.base.model.data.User
import com.elnonia.json.Parser

class MembersReader(private val members: MutableList<User>) : (Parser) -> Unit {
  override fun invoke(parser: Parser) {
    parser.get("members", MemberCollector(members))
  }
}
