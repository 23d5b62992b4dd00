/*
 * Wraps a phase as a plan item definition, converting it with toPlan and passing zero, fresh empty
 * collections and a no-op lambda.
 */
package com.evrovik.agile.detail.page.phase

import com.evrovik.agile.model.data.Phase
import com.evrovik.agile.model.data.toPlan
import com.evrovik.agile.project.PlanItemDefinition

class ChildPlanItemDefinition(phase: Phase) : PlanItemDefinition(0, phase.toPlan(), ArrayList(), HashSet(), {})
