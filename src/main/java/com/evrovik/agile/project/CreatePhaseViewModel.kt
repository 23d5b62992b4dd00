/*
 * Builds an ordered set of form properties for a new phase or milestone from the project's phase
 * options, checks the required entries, and sends a create request through AgileRepository.
 * phaseOptions loads once per ViewModel, and baseOption maps it into a LinkedHashMap keyed by tag.
 * createPhase reads baseOption's current value, fills requestMap and, after the repository call,
 * signals createEvent. RecyclerView behaviour is delegated to an instance found by reflection when
 * the ViewModel is constructed.
 */
package com.evrovik.agile.project

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.agile.R
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.PhaseTreeNode
import com.evrovik.agile.model.data.PhaseType
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and invokes it to obtain the delegate.
 */
private fun findDefaultDelegate(): RecyclerViewViewModel {
    // Scans the companion's functions and returns the result of the first one that carries Default
    // and whose return type is a subtype of RecyclerViewViewModel, passing the companion instance
    // as the receiver. If there is no companion or no function matches, it throws.
    val kClass = RecyclerViewViewModel::class
    kClass.companionObject?.functions?.let { functions ->
        for (function in functions) {
            for (annotation in function.annotations) {
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(kClass.createType())
                ) {
                    return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
    }
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

/**
 * findDefaultDelegate runs once for each instance during construction, so a missing Default
 * function makes the constructor throw.
 */
class CreatePhaseViewModel(val projectId: String, private val phaseType: PhaseType) : ViewModel(), RecyclerViewViewModel by findDefaultDelegate() {

    /**
     * Kept across createPhase calls: each call overwrites the keys it sets, and keys from an
     * earlier call that the current call skips stay in the map.
     */
    private val requestMap = HashMap<String, Any>()

    private val phaseOptions: LiveData<List<PhaseTreeNode>> = liveData(authScope.coroutineContext) {
        emit(AgileRepository.getPhaseOptions(projectId))
    }

    val createEvent = EventLiveData<Any>()

    /**
     * The liveData builder runs only while observed, so value stays null until something observes
     * it. Insertion order sets the order of entries: title first, then the type-specific entries,
     * then parent_id last. A later put with an existing tag replaces the value but keeps the
     * earlier position.
     */
    val baseOption: LiveData<LinkedHashMap<String, PhaseProperty>> = liveData(authScope.coroutineContext) {
        val options = phaseOptions.map {
            linkedMapOf<String, PhaseProperty>().apply {
                clear()
                put("title", PhaseProperty(ItemType.TITLE, stringRes(R.string.title), "title", true, phaseType, null))
                if (phaseType.id == PhaseType.MILESTONE.id) {
                    milestoneOption.forEach {
                        put(it.tag, it)
                    }
                } else {
                    phaseOption.forEach {
                        put(it.tag, it)
                    }
                }
                // it is the phase tree list loaded by phaseOptions.
                put("parent_id", PhaseProperty(ItemType.SELECTED_TREE, stringRes(R.string.select_parent), "parent_id", false, it, null))
            }
        }
        emitSource(options)
    }

    fun createPhase() {
        // If baseOption was never observed, value is null and the call does nothing.
        val properties = baseOption.value
        if (properties != null) {
            properties.entries.forEach {
                val entryValue = it.value
                // Stops at the first required entry that has no requestParameter. For example, an
                // empty title produces a message made of the title text coloured colorPrimary plus
                // the fixed suffix, and nothing is sent.
                if (entryValue.isRequired && entryValue.requestParameter == null) {
                    val message = SpannableStringBuilder().apply {
                        append(SpannableString(entryValue.title)).apply {
                            setSpan(ForegroundColorSpan(colorRes(R.color.colorPrimary)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        append("是必填项")
                    }
                    alter(message) {}
                    return
                }
            }

            properties.entries.forEach {
                val key = it.key
                // Entries with no value are skipped, and keys not listed below are ignored. Each
                // cast throws if its value has another type.
                val requestValue = it.value.requestParameter ?: return@forEach
                when (key) {
                    "title", "parent_id", "assignee" -> {
                        requestMap[key] = requestValue as String
                    }
                    "start", "due" -> {
                        // Only the date and with_time entries are copied into a new map; any other
                        // keys are dropped.
                        requestMap[key] = requestValue.let { value ->
                            mapOf("date" to (value as Map<*, *>)["date"], "with_time" to value["with_time"])
                        }
                    }
                    "progress" -> {
                        requestMap[key] = (requestValue as Int)
                    }
                }
            }
            // project_id and type_id are written inside the coroutine, just before the request.
            // createEvent fires only after createPhase returns, so an exception from that call
            // skips the event.
            authScope.launch {
                requestMap["project_id"] = projectId
                requestMap["type_id"] = phaseType.id
                AgileRepository.createPhase(projectId, requestMap)
                createEvent.update()
            }
        }
    }

}
