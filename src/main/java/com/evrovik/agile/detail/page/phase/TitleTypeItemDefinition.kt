/*
 * Shows a phase as a plan title row via toPlan, passing zero, empty collections and a no-op
 * lambda.
 */
package com.evrovik.agile.detail.page.phase

import com.evrovik.agile.model.data.Phase
import com.evrovik.agile.model.data.toPlan
import com.evrovik.agile.project.PlanSingleTitleItemDefinition

class TitleTypeItemDefinition(phase: Phase) : PlanSingleTitleItemDefinition(
  phase.toPlan(),
  0,
  arrayListOf(),
  hashSetOf(),
  {}
) {
}
