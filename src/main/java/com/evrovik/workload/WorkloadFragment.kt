/*
 * Shows a broad object's workload records as a list and lets permitted users register new records,
 * or edit and delete their own. workloadFragment stores its arguments in workLoadFragmentMap under
 * a random UUID and navigates with only that UUID; the fragment's lazy properties read the values
 * back from the map. onResume asks the view model to load, sourceLiveData delivers the JSON
 * together with the settings, and loadContent turns each record into a WorkloadItemDefinition. For
 * rows the current user owns, that definition's callback opens the edit/delete sheet.
 */
package com.evrovik.workload

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.toRelationPrincipalName
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.dialog.DialogAction
import com.evrovik.workload.databinding.FragmentWorkloadBinding
import com.evrovik.workload.model.data.WorkloadRecord
import com.evrovik.workload.tools.WorkloadSetting
import com.evrovik.workload.tools.correct
import com.evrovik.workload.tools.transform
import com.google.android.material.transition.MaterialSharedAxis
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keyed by the UUID passed in the deep link; entries live in process memory, and nothing in this
 * code removes them.
 */
val workLoadFragmentMap = mutableMapOf<String, WorkloadFragmentAdapter>()

fun workloadFragment(
    fragment: Fragment, broadObject: BroadObject, permission: Boolean,
    application: Application, model: Model, childIds: String
) {
    val uuid = UUID.randomUUID().toString()
    workLoadFragmentMap[uuid] = WorkloadFragmentAdapter(broadObject, permission, application, model, childIds)
    // The calling fragment slides out along X (forward) and slides back on return. This matches
    // the enter and return transitions set in onCreate.
    fragment.exitTransition =
        MaterialSharedAxis(MaterialSharedAxis.X, true)
    fragment.reenterTransition =
        MaterialSharedAxis(MaterialSharedAxis.X, false)
    fragment.findNavController().navigate(WorkloadFragment.deepLink(uuid))
}

class WorkloadFragment : Fragment() {

    private val binding: FragmentWorkloadBinding by FragmentViewBindingProperty(FragmentWorkloadBinding::class.java, null)

    /**
     * Throws if the uuid argument is missing. permission is read in onViewCreated, which forces
     * this lazy before the screen shows.
     */
    private val uuid: String by lazy {
        arguments?.getString("uuid") ?: throw Exception()
    }
    /**
     * These lazies require a map entry for uuid; the `!!` throws NullPointerException when there
     * is none.
     */
    private val permission: Boolean by lazy {
        workLoadFragmentMap[uuid]!!.permission
    }
    private val broadObject: BroadObject by lazy {
        workLoadFragmentMap[uuid]!!.broadObject
    }
    private val childIds: String by lazy {
        workLoadFragmentMap[uuid]!!.childIds
    }

    /**
     * The factory ignores modelClass and always builds a WorkloadViewModel. ViewModelProvider
     * returns the existing instance for this fragment on later calls, so the factory runs only
     * when none exists yet.
     */
    internal val viewModel: WorkloadViewModel by lazy {
        val id = workLoadFragmentMap[uuid]!!.broadObject.id
        val pilotId = workLoadFragmentMap[uuid]?.broadObject?.pilotId ?: ""
        val principalName = workLoadFragmentMap[uuid]!!.model.toRelationPrincipalName()
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                WorkloadViewModel(uuid, id, principalName, pilotId) as T
        }).get(WorkloadViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    /**
     * Returns the binding's root view instead of inflating a layout here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            toolbar.init()
            typeTextView.text = stringRes(R.string.workload_record)
            // Users without permission never see the register button.
            registerWorkload.isGone = !permission
            registerWorkload.setOnClickListener {
                // childIds is one comma-separated string: "a,b" splits to ["a", "b"], and an empty
                // string splits to [""].
                registerWorkLoad(this@WorkloadFragment, broadObject, childIds.split(","), null)
            }
        }
        val recyclerView = binding.recyclerView
        recyclerView.bind(viewModel, this)
        recyclerView.initLoadingState()
        // The pair holds the workloads JSON and the workload setting. Each emission dismisses the
        // loading toast first, then rebuilds the list.
        viewModel.sourceLiveData.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
            loadContent(it.first, it.second)
        }
    }

    /**
     * Collects the JSONObjects in the "value" array and shows EMPTY when there are none; otherwise
     * it replaces the list with one row per record. notifyChanged runs in both cases.
     */
    private fun loadContent(workloadsJson: JSONObject, workloadSetting: WorkloadSetting) {
        // Read once per load. If there is no auth record this is null, which never equals the
        // non-null workerId, so no row gets a menu.
        val userId = tryGetCurrentAuthRecord()?.userId
        val list: ArrayList<JSONObject> = arrayListOf()
        val workCategories = workloadSetting.workCategories
        // A "value" that is not an array, or elements that are not objects, are skipped, so
        // malformed entries only shorten the list.
        Parser(ParserData(JsonDsl(), workloadsJson)).get("value").invoke { value ->
            (value as? JSONArray)?.let { array ->
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let { list.add(it) }
                }
            }
        }
        val recyclerView = binding.recyclerView
        if (list.isNotEmpty()) {
            recyclerView.setLoadingState(LoadingState.SUCCESS)
            // Cleared before refilling, so each reload replaces the rows instead of appending to
            // them.
            recyclerView.getData().clear()
            for (jsonObject in list) {
                val parser = Parser(ParserData(JsonDsl(), jsonObject))
                // Missing fields fall back to defaults (empty id, 0.0 hours, 0L date) instead of
                // dropping the record. An unknown category id leaves the name and colour null.
                val workCategoryId = parser.operation.directReturn("work_category_id", String::class) ?: ""
                val workCategoryName = workCategories.find { it.id == workCategoryId }?.name
                val color = workCategories.find { it.id == workCategoryId }?.color
                val workerId = parser.operation.directReturn("worker", String::class) ?: ""
                val workContent = parser.operation.directReturn("work_content", String::class) ?: ""
                val manHourValue = parser.operation.directReturn("man_hour", Double::class) ?: 0.0
                // The raw hours go through transform with the setting and then correct, with 0 if
                // correct returns null. Example: a corrected 2.5 is shown as "2.5 " followed by
                // the setting's unit.
                val manHour: Number =
                    manHourValue.transform(workloadSetting).correct() ?: 0
                val registerDate = parser.operation.directReturn("register_date", Long::class) ?: 0L
                recyclerView.getData().add(
                    WorkloadItemDefinition(
                        workerId,
                        "$manHour ${workloadSetting.unit()}",
                        workContent,
                        registerDate,
                        workCategoryName,
                        color,
                        { itemView, itemDefinition ->
                            // Only the record's own worker may edit or delete it
                            if (permission && userId == workerId) {
                                // The record is built only when the owner check passes. It carries
                                // the converted manHour, not the raw man_hour field.
                                val workloadRecord = WorkloadRecord(
                                    parser.operation.directReturn("_id", String::class) ?: "",
                                    parser.operation.directReturn("changeset_id", String::class) ?: "",
                                    workerId,
                                    registerDate,
                                    manHour.toDouble(),
                                    workContent,
                                    workCategoryId,
                                    null,
                                    null
                                )
                                initItemMenu(workloadRecord, itemView, itemDefinition)
                            }
                        }
                    )
                )
            }
        } else {
            // In this branch the existing rows are not cleared; only the loading state changes.
            recyclerView.setLoadingState(LoadingState.EMPTY)
        }
        recyclerView.notifyChanged()
    }

    /**
     * Shows an edit/delete action sheet for one row, using that row's definition as the sheet
     * title.
     */
    private fun initItemMenu(
        workloadRecord: WorkloadRecord,
        rootView: View,
        itemDefinition: ItemDefinition
    ) {
        WorkloadActionDialogFragment().also {
            // The `as` cast throws ClassCastException if given any other kind of definition.
            it.pageItemDefinition = itemDefinition as WorkloadItemDefinition
            it.actions = arrayListOf(
                DialogAction(
                    R.id.workload_action_to_edit,
                    drawableRes(R.drawable.icon_edit)?.apply {
                        // Drawables from the same resource share state, so mutate() keeps the tint
                        // from spreading to other uses of this icon.
                        mutate()
                        setTint(colorRes(R.color.text_base))
                    },
                    stringRes(R.string.workload_action_to_edit)
                ),
                DialogAction(
                    R.id.workload_action_to_delete,
                    drawableRes(R.drawable.icon_delete)?.apply {
                        mutate()
                        setTint(colorRes(R.color.red))
                    },
                    stringRes(R.string.workload_action_to_delete)
                )
            )
            // The sheet closes first; the action runs once its close transform has taken the row,
            // before the edit form takes the row off screen.
            it.onActionListener = { action ->
                it.dismiss {
                    when (action) {
                        R.id.workload_action_to_edit ->
                            registerWorkLoad(this, broadObject, childIds.split(","), workloadRecord)
                        // Builds a WorkloadDeleteAction for this record and runs it at once
                        // through its invoke operator.
                        R.id.workload_action_to_delete -> WorkloadDeleteAction(this, workloadRecord)()
                    }
                }
            }
        }.show(rootView.findFragment(), rootView)
    }

    /**
     * Reloads every time the fragment resumes, for example after returning from the register
     * screen, so new or edited records appear.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getWorkloadsJson()
    }

    companion object {
        /**
         * Only the uuid goes into the URI; all other arguments are looked up in
         * workLoadFragmentMap.
         */
        fun deepLink(uuid: String): Uri = Uri.parse("evrovik://workload/detail?uuid=$uuid")
    }
}
