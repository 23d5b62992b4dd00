/*
 * Opens the workload registration screen and builds a short icon-plus-label text for a broad
 * object type. registerWorkLoad stores its arguments under a fresh random UUID in the process-wide
 * registerWorkloadMap, then navigates by a deep link that carries that UUID with the object's id
 * and type key. The callback and the WorkloadRecord travel only through the map, because the deep
 * link carries just strings. broadObjectTypeContent assembles a spannable of a coloured icon
 * glyph, a space span and a muted type name, each chosen per enum value.
 */
@file:JvmName("RegisterWorkloadKt")

package com.evrovik.workload

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.BroadObjectType
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.stringRes
import com.evrovik.workload.model.data.WorkloadRecord
import com.elnonia.common.Elnonia
import java.util.UUID

fun registerWorkLoad(
    fragment: Fragment, broadObject: BroadObject?, childIds: List<String>,
    workloadRecord: WorkloadRecord?,
    callback: () -> Unit = {}
) {
    // A new random key for each call keeps separate registrations apart in the shared map.
    val uuid = UUID.randomUUID().toString()
    registerWorkloadMap[uuid] = RegisterWorkloadAdapter(broadObject, childIds, workloadRecord, callback)
    fragment.findNavController().navigate(
        RegisterWorkLoadFragment.deepLink(
            uuid,
            broadObject?.id,
            broadObject?.id,
            broadObject?.type?.key
        )
    )
}

/**
 * Held only in process memory and not synchronised; nothing in this code removes entries.
 */
val registerWorkloadMap = mutableMapOf<String, RegisterWorkloadAdapter>()

/**
 * Without the JvmName, this extension and the function below would both compile to a static
 * broadObjectTypeContent(BroadObjectType) and clash on the JVM.
 */
@JvmName("broadObjectTypeContentOf")
fun BroadObjectType.broadObjectTypeContent() = broadObjectTypeContent(this)

/**
 * Each when covers the enum with no else branch, so a new BroadObjectType value fails to compile
 * until every branch here handles it. Example: IDEA gives the "bulb-bold" glyph tinted red, then a
 * space, then the entity_type_idea string in the muted colour.
 */
fun broadObjectTypeContent(broadObjectType: BroadObjectType): CharSequence {
    return SpannableStringBuilder().apply {
        append(
            iconSpan(
                Elnonia.applicationContext,
                iconMap[when (broadObjectType) {
                    BroadObjectType.WORK_ITEM -> "at-task-board"
                    BroadObjectType.IDEA -> "bulb-bold"
                    BroadObjectType.TICKET -> "ticket-bold"
                }]?.unicode ?: "",
                colorRes(
                    when (broadObjectType) {
                        BroadObjectType.WORK_ITEM -> R.color.blue_500
                        BroadObjectType.IDEA -> R.color.red
                        BroadObjectType.TICKET -> R.color.red
                    }
                )
            )
        )
        append(spaceTextSpan())
        append(SpannableString(
            when (broadObjectType) {
                BroadObjectType.WORK_ITEM -> stringRes(R.string.work_item)
                BroadObjectType.IDEA -> stringRes(R.string.entity_type_idea)
                BroadObjectType.TICKET -> stringRes(R.string.entity_type_ticket)
            }
        ).apply {
            // The span runs from 0 to the label's own length, exclusive at both ends, so only the
            // type name is muted and the icon keeps its colour.
            setSpan(ForegroundColorSpan(colorRes(R.color.text_muted)), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
        })
    }
}
