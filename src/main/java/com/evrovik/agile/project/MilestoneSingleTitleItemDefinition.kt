/*
 * Milestone row variant that keeps the base binding and only supplies the single-title phase
 * layout as its view factory.
 */
package com.evrovik.agile.project

import android.view.View
import android.view.ViewGroup

import com.evrovik.agile.item.MilestoneItemDefinition
import com.evrovik.agile.item.getSingleTitlePhaseItemLayout
import com.evrovik.agile.model.data.Milestone

class MilestoneSingleTitleItemDefinition(milestone: Milestone) :
    MilestoneItemDefinition(milestone) {
    override fun getViewCreator(): ((ViewGroup) -> View)? {
        return ::getSingleTitlePhaseItemLayout
    }
}
