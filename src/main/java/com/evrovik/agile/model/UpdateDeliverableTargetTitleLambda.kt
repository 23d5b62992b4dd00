/*
 * Copies the parsed title into the holder, using an empty string when no title comes back.
 */
package com.evrovik.agile.model

import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

internal class UpdateDeliverableTargetTitleLambda(private val title: Var<String>) : (Parser) -> Unit {
  
  override fun invoke(data: Parser) {
    title.value = data.operation.directReturn("title") ?: ""
  }
}
