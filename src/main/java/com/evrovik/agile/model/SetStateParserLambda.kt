/*
 * Parser callback for the setState response that routes its inoperable field to
 * SetStateInoperableLambda, which fills the same holder.
 */
package com.evrovik.agile.model

import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

import org.json.JSONArray

internal class SetStateParserLambda(private val inoperable: Var<JSONArray>) : (Parser) -> Unit {
  
  override fun invoke(data: Parser) {
    data.compareTo("inoperable", SetStateInoperableLambda(inoperable))
  }
}
