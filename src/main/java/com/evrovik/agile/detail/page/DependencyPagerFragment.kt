package com.evrovik.agile.detail.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R
import com.evrovik.agile.model.data.DependencyTaskType
import com.evrovik.base.tools.dp

fun ViewGroup.getDependencyTitleTypeView(): View = LayoutInflater.from(context).inflate(R.layout.item_dependency_title, this, false)

fun ViewGroup.getDependencyTaskTypeView(): View = LayoutInflater.from(context).inflate(R.layout.item_dependency_type, this, false)

fun View.setTopOrBottomLocationPadding(isPre: Boolean) {
    // Pre items get 12dp above and 6dp below, the others the reverse.
    if (isPre) setPadding(0, dp(12), 0, dp(6)) else setPadding(0, dp(6), 0, dp(12))
}

// Compares the item's dates with the parent's according to the dependency type; unknown types yield true.
fun checkDependencyIsBlock(
    isPre: Boolean,
    dependencyType: Int,
    parentStart: Long,
    parentDue: Long,
    itemStart: Long,
    itemDue: Long
) = when (dependencyType) {
    DependencyTaskType.START_AFTER_START.id -> {
        if (isPre) itemStart <= parentStart else itemStart >= parentStart
    }
    DependencyTaskType.END_AFTER_START.id -> {
        // Pre compares the item's start with the parent's due; otherwise the item's due with the
        // parent's start.
        if (isPre) itemStart <= parentDue else itemDue >= parentStart
    }
    DependencyTaskType.START_AFTER_END.id -> {
        // Strict comparison, but when both dates are 0L the check still yields true.
        if (isPre) itemDue < parentStart || itemDue == 0L && parentStart == 0L
        else itemStart > parentDue || itemStart == 0L && parentDue == 0L
    }
    DependencyTaskType.END_AFTER_END.id -> {
        if (isPre) itemDue <= parentDue else itemDue >= parentDue
    }
    else -> true
}
