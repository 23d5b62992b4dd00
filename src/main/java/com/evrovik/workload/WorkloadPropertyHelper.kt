package com.evrovik.workload

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.group.Group
import com.elnonia.ui.recyclerview.group.notifyGroupChanged
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.Model
import com.evrovik.base.property.PropertyTitleTypeItemDefinition
import com.evrovik.base.tools.alterBuilder
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast
import com.evrovik.workload.model.data.Workload
import com.evrovik.workload.tools.WorkloadSetting
import com.evrovik.workload.tools.correct
import com.evrovik.workload.tools.correctWithUnit
import com.evrovik.workload.tools.requestValue
import java.util.UUID

/**
 * The workload group of a property page (work item, ticket, idea): its title, the estimated,
 * registered and remaining workload and the progress. The estimated value is edited in place,
 * the registered row opens the records and its add icon the registration.
 */
class WorkloadPropertyHelper(
    private val fragment: Fragment,
    private val objectId: String,
    private val application: Application,
    private val model: Model,
    private val owner: ViewModelStoreOwner,
    private val workloadPermission: LiveData<Boolean> = MutableLiveData(true),
    private val groupId: String = UUID.randomUUID().toString(),
) {

    /**
     * Kept in the owner's store under the object's id, so pages of one detail screen share it.
     */
    val viewModel: WorkloadHelperViewModel by lazy {
        ViewModelProvider(owner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                WorkloadHelperViewModel(application, model, objectId, workloadPermission, groupId) as T
        }).get("workload:$objectId", WorkloadHelperViewModel::class.java)
    }

    fun observe(
        recyclerView: RecyclerView,
        lifecycleOwner: LifecycleOwner,
        broadObject: BroadObject,
        childIds: String,
        observer: (Group) -> Unit
    ) {
        viewModel.workloadGroupContent.observe(recyclerView, lifecycleOwner) { group, fullWorkload ->
            val workload = fullWorkload.workloadWithSetting.workload
            val setting = fullWorkload.workloadWithSetting.setting
            val permission = fullWorkload.permission
            val list = arrayListOf<ItemDefinition>()
            list += PropertyTitleTypeItemDefinition(stringRes(R.string.workload)) {
                group.openOrClose()
                recyclerView.notifyGroupChanged()
            }.apply { isOpened = group.isOpen }
            list += WorkloadOverviewItemDefinition(
                stringRes(R.string.estimated),
                workload?.estimated.correctWithUnit(setting),
                itemClick = {
                    if (permission) editEstimated(recyclerView.context, workload, setting)
                }
            )
            list += WorkloadOverviewItemDefinition(
                stringRes(R.string.register_workload_option_reported),
                workload?.reported.correctWithUnit(setting),
                showAdd = permission,
                itemClick = {
                    workloadFragment(fragment, broadObject, permission, application, model, childIds)
                },
                addClick = {
                    registerWorkLoad(fragment, broadObject, childIds.split(","), null) {
                        viewModel.refreshWorkload()
                    }
                }
            )
            list += WorkloadOverviewItemDefinition(
                stringRes(R.string.register_workload_option_remaining),
                workload?.remaining.correctWithUnit(setting)
            )
            val reported = workload?.reported
            val remaining = workload?.remaining
            // Same rule as the registration form: reported / (reported + remaining), zero when
            // either is missing or the total is not positive.
            val progress = if (reported == null || remaining == null || reported + remaining <= 0) 0.0
            else reported / (reported + remaining)
            list += WorkloadProgressItemDefinition(stringRes(R.string.workload_helper_progress), progress)
            group.setFirstItemAsTitle()
            group.data.clear()
            group.data.addAll(list)
            observer(group)
        }
    }

    /**
     * The value is typed in the display unit and sent in hours. Text that is no number (empty,
     * or a lone '.') is refused and nothing is sent.
     */
    private fun editEstimated(context: Context, workload: Workload?, setting: WorkloadSetting) {
        val text = doubleEditText(context, workload?.estimated?.correct()?.toString() ?: "")
        alterBuilder(context) {
            submitEstimated(text.text.toString(), setting)
        }.apply {
            setTitle(stringRes(R.string.estimated))
            setView(text)
        }.create().show()
    }

    internal fun submitEstimated(text: String, setting: WorkloadSetting): Boolean {
        val value = text.toDoubleOrNull()
        if (value == null) {
            toast(stringRes(R.string.workload_helper_not_a_number))
            return false
        }
        viewModel.setWorkloadOverview(mapOf("estimated_workload" to value.requestValue(setting)))
        return true
    }
}
