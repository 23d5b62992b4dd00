/*
 * Backs a selector list whose configuration comes from an adapter registered under a uuid. It
 * loads candidates when the list is expanded and tracks the user's picks in selectedSet.
 * setItemClickEvent either closes at once (single mode) or toggles items by the id from
 * candidateToResult (multi mode), and confirmClickEvent then closes with or without a callback.
 * Every closing path fires closeEvent, and some also hand the selection to the adapter's callback.
 * Grouping and state reporting are forwarded to a default RecyclerViewViewModel found by
 * reflection.
 */
package com.evrovik.base.widgets

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import com.evrovik.base.components.tree.TreeNode
import com.evrovik.base.tools.controlledBy
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

abstract class SelectorViewModel<T : Any, I : SelectorItemDefinition<T>>(
    private val uuid: String
) : ViewModel(), RecyclerViewViewModel {

    /**
     * Runs before the lazy fields resolve; construction throws if no matching companion function
     * exists.
     */
    private val delegate = findDefault()

    /**
     * A null setting in the adapter means single-selection mode.
     */
    val single by lazy { adapter.single ?: true }

    private val callback by lazy { adapter.callback }
    private val requestCollection by lazy { adapter.requestCollection }
    /**
     * Resolved on first use, and the init block reads it during construction, so the entry for
     * uuid must already be in the map by then.
     */
    private val adapter by lazy {
        selectorAdapterMap[uuid] as SelectorAdapter<T>
    }

    private val _isExpanded = MutableLiveData(false)
    private val isExpanded = _isExpanded.distinctUntilChanged()

    internal val selectedSize = MutableLiveData<Int>()
    /**
     * Working selection edited by clicks, while selectedCollection keeps the selection the
     * selector opened with so confirmClickEvent can compare against it.
     */
    internal val selectedSet = LinkedHashSet<T>()
    internal val closeEvent = EventLiveData<Unit>()

    private val conditions = mutableListOf<T>()

    // Looks up the companion function annotated with @Default that provides the delegate implementation
    private fun findDefault(): RecyclerViewViewModel {
        val companion = RecyclerViewViewModel::class.companionObject
        if (null != companion) {
            companion.functions.forEach {
                if (it.annotations.any { annotation ->
                    annotation.annotationClass == Default::class
                } && it.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())) {
                    val companionObject = RecyclerViewViewModel::class.companionObjectInstance
                    // The companion instance is passed as the receiver of the member function.
                    return (it.call(companionObject) as RecyclerViewViewModel)
                }
            }
        }
        throw Exception(
            "cannot find default by ${RecyclerViewViewModel::class.qualifiedName}"
        )
    }

    private var _selectedCollection: Collection<T> = setOf()

    var selectedCollection: Collection<T>
        get() = _selectedCollection
        private set(value) {
            _selectedCollection = value

            selectedSet.clear()
            selectedSet.addAll(value)

            // Posted rather than set, so observers see the new count on a later main-thread pass.
            selectedSize.postValue(value.size)
        }

    private var _keyword = ""

    val keyword: String
        get() = _keyword

    open suspend fun getCandidates(): List<T> {
        return listOf()
    }

    private suspend fun initCandidates(): List<T> {
        // Fixed conditions from the adapter take priority over both the adapter's request function
        // and getCandidates.
        return if (conditions.isNotEmpty()) {
            conditions
        } else {
            requestCollection?.let { it() } ?: getCandidates()
        }
    }

    /**
     * The builder block runs only once the LiveData becomes active, which is after init has filled
     * conditions.
     */
    val candidates = liveData(authScope.coroutineContext) {
        emit(initCandidates())
    }.controlledBy(isExpanded)

    init {
        selectedCollection = adapter.selected.filterNotNull()
        conditions.addAll(adapter.conditionCollection ?: listOf())
    }

    fun translateToOriginal(treeNode: TreeNode): T {
        // Matches by the id from candidateToResult, scanning only the candidates currently loaded.
        return candidates.value?.firstOrNull {
            treeNode.id == candidateToResult(it).id
        } as T
    }

    val treeNodeHelper by lazy {
        SelectorTreeViewModelHelper(candidates).apply {
            typeConverter = {
                candidateToResult(it as T)
            }
        }
    }

    fun setExpanded(expanded: Boolean) {
        _isExpanded.postValue(expanded)
    }

    fun setItemClickEvent(clickItem: T) {
        if (single) {
            // Clicking the only selected item again closes without a callback: with selection {A},
            // a click on A just closes, while a click on B makes it {B} and calls back.
            if (selectedSet.size == 1 && candidateToResult(clickItem).id == candidateToResult(selectedSet.first()).id) {
                close()
                return
            }
            selectedSet.clear()
            selectedSet.add(clickItem)
            closeAndCallback()
        } else {
            val clickId = candidateToResult(clickItem).id
            val selectedIds = selectedSet.map {
                candidateToResult(it).id
            }
            // Toggles by id rather than equality: with {A, B}, a click on an item whose id matches
            // B's leaves {A}.
            if (selectedIds.contains(clickId)) {
                selectedSet.removeAll {
                    candidateToResult(it).id == clickId
                }
            } else {
                selectedSet.add(clickItem)
            }
            selectedSize.postValue(selectedSet.size)
        }
    }

    fun confirmClickEvent() {
        // if there is no change, just close
        if (selectedSet.containsAll(selectedCollection) && selectedCollection.containsAll(
                selectedSet
            )
        ) {
            close()
        } else {
            closeAndCallback()
        }
    }

    fun close() {
        closeEvent.update()
    }

    fun clearAndClose() {
        closeEvent.update()
        // Reports an empty selection while leaving selectedSet as it is.
        callback(listOf())
    }

    abstract fun candidateToResult(candidate: T): Select

    private fun closeAndCallback() {
        closeEvent.update()
        callback(selectedSet.toList())
    }

    fun search(word: String) {
        _keyword = word
    }

    fun clearSelected() {
        selectedSet.clear()
        selectedSize.postValue(0)
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the registry entry so it is not kept after this ViewModel is gone.
        selectorAdapterMap.remove(uuid)
    }

    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened

    override val states: States
        get() = delegate.states
}
