/*
 * Drives a four-level cascading selector for a list screen. Cascades from the adapter registered
 * under selectorId are split by depth, which is the number of parent ids. Each level shows only
 * the children of the last selected item one level up, joined with inheritance options before
 * reaching the view. Clicks rewrite the per-level selected id sets, and the change flows down
 * through the chained LiveData. At the last level, a click fires callback in single mode, while in
 * multi mode check toggles pickedSource. Property initializers run top to bottom, so each LiveData
 * must stay declared below the ones it combines.
 */
package com.evrovik.base.widgets.selector

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import com.evrovik.base.model.data.Cascade
import com.evrovik.base.model.data.InheritCascadeOption
import com.evrovik.base.tools.combineLiveData
import com.evrovik.base.tools.mutable
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.arch.livedata.combineLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

class CascadeSelectorViewModel(
    private val selectorId: String,
    private val isMulti: Boolean,
    private val selectAllLevel: Boolean
) : ViewModel(), RecyclerViewViewModel {
    /**
     * Supplies groupOpened and states. It is resolved eagerly, so construction fails if no default
     * factory is found.
     */
    private val defaultDelegate = findDefaultDelegate()
    val adapter by lazy {
        // Throws if no adapter is registered for selectorId. pickedSource below reads the adapter
        // during construction, so the registration must exist before this ViewModel is created.
        cascadeSelectorAdapters[selectorId]
            ?: throw Exception()
    }
    val callback = EventLiveData<Cascade>()
    val multiCallbacks = EventLiveData<List<Cascade>>()
    /**
     * Forwards whatever LiveData the adapter returns. If the adapter returns null, source never
     * emits and every level stays unset.
     */
    val source: LiveData<List<Cascade>> = liveData(authScope.coroutineContext) {
        adapter.onFetchCascadeDataLiveData()?.let { emitSource(it) }
    }
    val inheritance = source.map { processCascadeOptionInheritance(it) }
    val pickedSource = MutableLiveData(adapter.getSelectedCascadedList())
    val currentPath = MutableLiveData<List<String>>()

    /**
     * Selected ids across all levels, seeded from the adapter for each new source list. clickRoot
     * overwrites it with a single id.
     */
    private val allSelectedIds = source.map { adapter.getSelectedIds(it) }.mutable()

    private val rootSource = mapLevelSource(0)
    /**
     * intersect keeps the root list's order. With roots [a, b, c] and selected ids [c, a], this
     * yields {a, c}, so the last selected root is taken as c.
     */
    private val rootSelectedIds: MediatorLiveData<Set<String>> = combineLiveData(rootSource, allSelectedIds) { list, ids ->
        if (list != null && ids != null) {
            postValue(list.map { it.id }.intersect(ids))
        }
    }
    val rootLevel = combineLiveData(rootSource, rootSelectedIds) { list, ids ->
        if (list != null && ids != null) {
            // isSelected is written onto the cascade objects held by source, so every observer of
            // source sees the change.
            list.forEach { it.isSelected = ids.contains(it.id) }
            postValue(list)
        }
    }.combineInheritance(inheritance)
    private val rootLastSelectedId = rootSelectedIds.map { it!!.lastOrNull() }

    private val secondSource = mapLevelSource(1)
    private val secondSelectedIds = combineLiveData(secondSource, allSelectedIds) { list, ids ->
        if (list != null && ids != null) {
            postValue(list.map { it.id }.intersect(ids))
        }
    }.mutable()
    /**
     * Shows only the children of the last selected root. With no root selected, it posts an empty
     * list so stale children disappear. The third and last levels repeat this pattern one level
     * deeper.
     */
    val secondLevel = combineLiveData(secondSource, secondSelectedIds, rootLastSelectedId) { list, ids, rootId ->
        if (list != null && ids != null) {
            if (!rootId.isNullOrEmpty()) {
                postValue(list.filter { it.parentId == rootId }.apply {
                    forEach { it.isSelected = ids.contains(it.id) }
                })
            } else {
                postValue(listOf())
            }
        }
    }.combineInheritance(inheritance)
    private val secondLastSelectedId = secondSelectedIds.map { it!!.lastOrNull() }

    private val thirdSource = mapLevelSource(2)
    private val thirdSelectedIds = combineLiveData(thirdSource, allSelectedIds) { list, ids ->
        if (list != null && ids != null) {
            postValue(list.map { it.id }.intersect(ids))
        }
    }.mutable()
    val thirdLevel = combineLiveData(thirdSource, thirdSelectedIds, secondLastSelectedId) { list, ids, secondId ->
        if (list != null && ids != null) {
            if (!secondId.isNullOrEmpty()) {
                postValue(list.filter { it.parentId == secondId }.apply {
                    forEach { it.isSelected = ids.contains(it.id) }
                })
            } else {
                postValue(listOf())
            }
        }
    }.combineInheritance(inheritance)
    private val thirdLastSelectedId = thirdSelectedIds.map { it!!.lastOrNull() }

    private val lastSource = mapLevelSource(3)
    private val lastSelectedIds = combineLiveData(lastSource, allSelectedIds) { list, ids ->
        if (list != null && ids != null) {
            postValue(list.map { it.id }.intersect(ids))
        }
    }.mutable()
    val lastLevel = combineLiveData(lastSource, lastSelectedIds, thirdLastSelectedId) { list, ids, thirdId ->
        if (list != null && ids != null) {
            if (!thirdId.isNullOrEmpty()) {
                postValue(list.filter { it.parentId == thirdId }.apply {
                    forEach { it.isSelected = ids.contains(it.id) }
                })
            } else {
                postValue(listOf())
            }
        }
    }.combineInheritance(inheritance)
    val lastLevelSelectedId = lastSelectedIds.map { it!!.lastOrNull() }

    /**
     * Number of levels to show: the deepest level with a selection, plus one when that selection
     * has children. For example, a selected root whose inheritance option lists children, with
     * nothing chosen below it, gives 2. A root with no children gives 1.
     */
    val recyclerViewVisibleCount: MediatorLiveData<Int> = combineLiveData(
        rootSelectedIds, secondSelectedIds, thirdSelectedIds, lastSelectedIds, inheritance
    ) { rootIds, secondIds, thirdIds, lastIds, inheritance ->
        if (rootIds != null && secondIds != null && thirdIds != null && lastIds != null && inheritance != null) {
            if (lastIds.isNotEmpty()) {
                postValue(4)
            } else if (thirdIds.isNotEmpty()) {
                postValue(if (inheritance.isChildEmpty(thirdIds)) 3 else 4)
            } else if (secondIds.isNotEmpty()) {
                postValue(if (inheritance.isChildEmpty(secondIds)) 2 else 3)
            } else if (rootIds.isNotEmpty()) {
                postValue(if (inheritance.isChildEmpty(rootIds)) 1 else 2)
            } else {
                postValue(1)
            }
        }
    }

    override val groupOpened: Map<String, Boolean>
        get() = defaultDelegate.groupOpened
    override val states: States
        get() = defaultDelegate.states

    private fun findDefaultDelegate(): RecyclerViewViewModel {
        val staticMemberFunctions = RecyclerViewViewModel::class.companionObject?.functions ?: listOf()
        val defaultFunction = staticMemberFunctions.firstOrNull { function ->
            function.annotations.any { it.annotationClass == Default::class }
                    && function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
        } ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
        return defaultFunction.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
    }

    /**
     * Level 0 holds roots, and level 3 holds items with three ancestors.
     */
    private fun mapLevelSource(level: Int): LiveData<List<Cascade>> {
        return source.map { cascades ->
            cascades.filter { it.parentIds.size == level }
        }
    }

    /**
     * Keeps only the inheritance options whose option id appears in this level's cascades. It
     * emits once both sources have a value, and again whenever either one changes.
     */
    private fun LiveData<List<Cascade>>.combineInheritance(
        cascadeOptions: LiveData<List<InheritCascadeOption>>
    ): MediatorLiveData<List<InheritCascadeOption>> {
        return MediatorLiveData<List<InheritCascadeOption>>().apply {
            val combine = { cascades: List<Cascade>?, options: List<InheritCascadeOption>? ->
                if (cascades != null && options != null) {
                    val cascadeIds = cascades.map { it.id }
                    postValue(options.filter { cascadeIds.contains(it.option.id) })
                }
            }
            addSource(this@combineInheritance) {
                combine(it, cascadeOptions.value)
            }
            addSource(cascadeOptions) {
                combine(this@combineInheritance.value, it)
            }
        }
    }

    /**
     * True when the option for the last id in the set has no children, or when no option matches
     * that id. Callers only pass non-empty sets, since last() throws on an empty one.
     */
    private fun List<InheritCascadeOption>.isChildEmpty(idsHierarchy: Set<String>): Boolean {
        return this.find { inherit -> inherit.option.id == idsHierarchy.last() }
            ?.children.isNullOrEmpty()
    }

    /**
     * Id of the last item in the adapter's initial selection, or null when nothing was selected.
     */
    fun findInitLastPickedId(): String? {
        return adapter.getSelectedCascadedList().lastOrNull()?.id
    }

    /**
     * Last selected id per level, top to bottom, skipping levels without one; for example [rootId,
     * secondId] when two levels are chosen.
     */
    fun collectAllLastSelectedId(): List<String> {
        return listOfNotNull(
            rootLastSelectedId.value,
            secondLastSelectedId.value,
            thirdLastSelectedId.value,
            lastLevelSelectedId.value
        )
    }

    fun click(cascade: Cascade, level: Level) {
        when (level) {
            Level.Root -> {
                clickRoot(cascade.id)
            }
            Level.Second -> {
                clickSecond(cascade.id)
            }
            Level.Third -> {
                clickThird(cascade.id)
            }
            Level.Last -> {
                clickLast(cascade)
            }
        }
    }

    /**
     * Replacing the shared set with just this id makes every level recompute its selection as an
     * intersection with it, which clears the deeper levels.
     */
    private fun clickRoot(id: String) {
        // cancel children selected
        allSelectedIds.postValue(listOf(id))

        // set current path
        currentPath.postValue(listOf(id))
    }

    /**
     * Unlike clickRoot, this writes the level sets directly and leaves allSelectedIds untouched,
     * so the root selection survives.
     */
    private fun clickSecond(id: String) {
        // cancel children selected
        secondSelectedIds.postValue(setOf(id))
        thirdSelectedIds.postValue(setOf())
        lastSelectedIds.postValue(setOf())

        // set current path
        val list = mutableListOf<String>()
        // rootSelectedIds is not posted here, so its value still holds the current root selection
        // when the path is built.
        rootSelectedIds.value?.let {
            list += it
        }
        list.add(id)
        currentPath.postValue(list)
    }

    private fun clickThird(id: String) {
        // cancel children selected
        thirdSelectedIds.postValue(setOf(id))
        lastSelectedIds.postValue(setOf())

        // set current path
        val list = mutableListOf<String>()
        rootSelectedIds.value?.let {
            list += it
        }
        secondSelectedIds.value?.let {
            list += it
        }
        list.add(id)
        currentPath.postValue(list)
    }

    /**
     * In multi mode a last-level click does nothing here, because picking goes through check
     * instead.
     */
    private fun clickLast(cascade: Cascade) {
        if (!isMulti) {
            callback.update(cascade)
        }
    }

    /**
     * Marks the matching cascade in source, then adds it to or removes it from pickedSource by id.
     * If pickedSource has no value, nothing is posted.
     */
    fun check(checked: Boolean, cascade: Cascade) {
        source.value?.find { it.id == cascade.id }?.let {
            it.isPicked = checked
        }
        pickedSource.value?.let {
            val newList = it.toMutableList()
            if (checked) {
                newList.add(cascade)
            } else {
                newList.removeIf { cascadeOld ->
                    cascadeOld.id == cascade.id
                }
            }
            // distinctBy keeps the first entry per id, so checking an already picked item again
            // leaves one copy, the older instance.
            pickedSource.postValue(newList.distinctBy { it.id })
        }
    }

    /**
     * Drops this selector's adapter and callbacks from the shared registries keyed by selectorId.
     */
    override fun onCleared() {
        super.onCleared()
        cascadeSelectorAdapters.remove(selectorId)
        cascadeSelectorCallbacks.remove(selectorId)
        cascadeMultiSelectorCallbacks.remove(selectorId)
    }
}
