/*
 * Defines a plan phase item that builds its row with the single-title layout; binding and child
 * handling come from PhaseItemDefinition.
 */
package com.evrovik.agile.project

import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.item.PhaseItemDefinition
import com.evrovik.agile.item.getSingleTitlePhaseItemLayout
import com.evrovik.agile.model.data.Plan

/**
 * Takes plan before level and forwards every argument to the base constructor unchanged.
 */
open class PlanSingleTitleItemDefinition (plan: Plan, level: Int = 0, childrenItems: MutableList<Plan>, openedPlanIdSet: HashSet<String>, openListener: (() -> Unit)): PhaseItemDefinition(plan, level, childrenItems, openedPlanIdSet, openListener) {

    override fun getViewCreator(): ((parent: ViewGroup) -> View) = {
        it.getSingleTitlePhaseItemLayout()
    }
}
