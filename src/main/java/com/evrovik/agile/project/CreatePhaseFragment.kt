package com.evrovik.agile.project

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.evrovik.agile.databinding.ItemCreatePhaseItemContentBinding

const val parameterProjectId = "project_id"
const val parameterParentId = "parent_id"
const val parameterTypeId = "type_id"
const val parameterAssignee = "assignee"
const val parameterTitle = "title"
const val parameterStart = "start"
const val parameterDue = "due"
const val parameterState = "progress"

/**
 * All DATE properties share this one read-only map; both entries start at 0.
 */
val dateMap = mapOf<String, Long>("date" to 0L, "with_time" to 0L)
val milestoneOption = mutableListOf<PhaseProperty>(
    PhaseProperty(
        ItemType.DATE,
        "日期",
        "due",
        true,
        dateMap
    ),
    PhaseProperty(
        ItemType.MEMBER,
        "负责人",
        "assignee"
    ),
    PhaseProperty(ItemType.STATE, "状态", parameterState),
)

/**
 * Phase form fields: start, due and assignee, with no state entry.
 */
val phaseOption = mutableListOf<PhaseProperty>(
    PhaseProperty(ItemType.DATE, "开始时间", parameterStart, dateMap = dateMap),
    PhaseProperty(ItemType.DATE, "截止时间", parameterDue, dateMap = dateMap),
    PhaseProperty(ItemType.MEMBER, "负责人", "assignee")
)

/**
 * The view is inflated without being attached; the caller adds it to a parent.
 */
fun ViewGroup.textContent(): ConstraintLayout {
    val binding = ItemCreatePhaseItemContentBinding.inflate(
        LayoutInflater.from(context),
        this,
        false
    )
    return binding.root
}
