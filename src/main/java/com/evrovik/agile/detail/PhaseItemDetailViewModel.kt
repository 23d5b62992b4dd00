/*
 * Backs the detail screen of one phase item, keyed by phaseItemId. The item is loaded through
 * AgileRepository into phaseItem, which is passed to controlledBy with transitionEnd, and pagers
 * is mapped from each item value into tab data. updatePhaseItem posts the server's latest answer
 * back into phaseItem so the tabs follow, and deletePhaseItem fires finishEvent once the delete
 * returns.
 */
package com.evrovik.agile.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.agile.R
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Date
import com.evrovik.agile.model.data.PhaseItem
import com.evrovik.agile.model.data.PhaseType
import com.evrovik.agile.model.data.RelationTotal
import com.evrovik.base.model.data.PhaseStateType
import com.evrovik.base.model.data.State
import com.evrovik.base.tools.controlledBy
import com.evrovik.base.tools.notNull
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerViewModel
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import kotlinx.coroutines.launch

class PhaseItemDetailViewModel(
    val phaseItemId: String
) : PagerViewModel() {

    /**
     * Starts false; it is the value phaseItem is passed to controlledBy with.
     */
    val transitionEnd = MutableLiveData(false)
    val finishEvent = EventLiveData()
    /**
     * Unset until assigned elsewhere; checkPermission reads null as no permission.
     */
    val hasPermission: Var<Boolean?> = Var()

    val phaseItem: MediatorLiveData<PhaseItem> = liveData<PhaseItem> {
        try {
            // The repository hands a LiveData to the callback and emitSource forwards its values;
            // a thrown exception is only printed, so phaseItem then gets no value from this
            // builder.
            AgileRepository.getPhaseItemDetail(phaseItemId) { emitSource(this) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }.notNull().controlledBy(transitionEnd)

    override val pagers: LiveData<List<PagerData>> = liveData(authScope.coroutineContext) {
        // Each new item rebuilds the tab list, so changed relation counts show up in the tab
        // titles.
        emitSource(phaseItem.map { getPagerData(it.typeId, it.relationTotal) })
    }

    fun checkPermission(): Boolean {
        return hasPermission.value ?: false
    }

    fun deletePhaseItem() {
        authScope.launch {
            AgileRepository.deletePhaseItem(phaseItemId)
            // Sent only after the delete call returns; if it throws, the event is not fired.
            finishEvent.update()
        }
    }

    /**
     * Sends each field given (a null one stays as it is) and shows the item the server answers.
     * progress is a percentage (40 is 0.4); a milestone's state is its progress: completed is 1,
     * any other state 0. assignee is the chosen user's id, empty to clear it. The screen has no
     * loading state of its own, so isShowLoading changes nothing here.
     */
    suspend fun updatePhaseItem(
        title: String? = null,
        start: Date? = null,
        due: Date? = null,
        progress: Int? = null,
        state: State? = null,
        assignee: String? = null,
        isShowLoading: Boolean = true
    ) {
        // Holds the last non-null answer: the calls run in this order and a null reply keeps the
        // earlier one, so title answering A and progress answering null posts A.
        var updated: PhaseItem? = null
        title?.let { updated = AgileRepository.setPhaseTitle(phaseItemId, it) ?: updated }
        start?.let { updated = AgileRepository.setPhaseStartTime(phaseItemId, it) ?: updated }
        due?.let { updated = AgileRepository.setPhaseDueTime(phaseItemId, it) ?: updated }
        progress?.let { updated = AgileRepository.setPhaseProgress(phaseItemId, it.toFloat() / 100) ?: updated }
        state?.let {
            val milestoneProgress = if (it.type == PhaseStateType.COMPLETED.state.type) 1f else 0f
            updated = AgileRepository.setPhaseProgress(phaseItemId, milestoneProgress) ?: updated
        }
        assignee?.let { updated = AgileRepository.setPhaseAssignee(phaseItemId, it.ifEmpty { null }) ?: updated }
        // Nothing is posted when every field was null or every reply was null.
        updated?.let { phaseItem.postValue(it) }
    }

    internal fun getPagerData(typeId: String, relationTotal: RelationTotal): List<PagerData> {
        val childPlan = countPagerData(R.string.child_plan, relationTotal.children)
        val workItem = countPagerData(R.string.work_item, relationTotal.workItem)
        val deliverable = countPagerData(R.string.deliverable, relationTotal.deliverable)
        return ArrayList<PagerData>().also {
            // A milestone gets only the deliverable tab; any other type gets child plan, work item
            // and deliverable, in that order.
            if (typeId == PhaseType.MILESTONE.id) {
                it.add(deliverable)
            } else {
                it.add(childPlan)
                it.add(workItem)
                it.add(deliverable)
            }
        }
    }

    /**
     * A count of 0 leaves the title followed by a trailing space; a count of 3 gives the title, a
     * space and 3.
     */
    private fun countPagerData(titleRes: Int, count: Int): PagerData {
        return PagerData(
            titleRes,
            "${titleRes.stringRes()} ${if (count != 0) count else ""}"
        )
    }
}
