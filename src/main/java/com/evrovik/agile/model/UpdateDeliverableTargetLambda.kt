/*
 * Parser callback that hands the work_item object to UpdateDeliverableTargetTitleLambda, which
 * fills the shared title holder.
 */
package com.evrovik.agile.model

import com.elnonia.common.kotlin.Var
import com.elnonia.json.Parser

internal class UpdateDeliverableTargetLambda(private val title: Var<String>) : (Parser) -> Unit {
  
  override fun invoke(data: Parser) {
    data.invoke("work_item", UpdateDeliverableTargetTitleLambda(title))
  }
}
