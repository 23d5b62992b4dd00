package com.evrovik.agile.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R

/**
 * attachToRoot is false, so the view is returned unattached and sized by this parent's layout
 * params.
 */
fun ViewGroup.getSingleTitlePhaseItemLayout(): View = LayoutInflater.from(context).inflate(R.layout.item_plan_level_title_type, this, false)

fun ViewGroup.getPhaseItemLevelLayout(): View = LayoutInflater.from(context).inflate(R.layout.item_plan_level, this, false)
