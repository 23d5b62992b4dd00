/*
 * Backs a form for registering a new workload record, or editing an existing one, against a broad
 * object. Its inputs come from an adapter looked up by uuid. Each field is a FormItem in
 * requestMap, and the update methods edit those items in place. sourceLiveData rebuilds the map
 * once the workload setting has arrived and, when a broad object is set, once its workload has
 * loaded. After that, refresh posts copies of the map. register checks the required items,
 * converts the values with the setting and either creates or updates the record through
 * WorkloadRepository.
 */
package com.evrovik.workload

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.BroadObjectType
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.mutable
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.State
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.workload.model.WorkloadRepository
import com.evrovik.workload.model.data.Workload
import com.evrovik.workload.model.data.WorkloadRecord
import com.evrovik.workload.tools.WorkCategory
import com.evrovik.workload.tools.WorkloadWithSetting
import com.evrovik.workload.tools.correct
import com.evrovik.workload.tools.correctWithUnit
import com.evrovik.workload.tools.requestValue
import com.evrovik.workload.tools.transform
import com.evrovik.workload.tools.workloadSettingLiveData
import com.elnonia.common.Default
import com.elnonia.common.Elnonia
import com.elnonia.common.arch.livedata.combineLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch
import org.json.JSONObject

class RegisterWorkloadViewModel(private val uuid: String) : ViewModel(),
        RecyclerViewViewModel by RecyclerViewViewModel::class.let({ kClass ->
            // the default implementation is the companion function annotated with @Default
            val function = kClass.companionObject?.functions?.firstOrNull { candidate ->
                candidate.annotations.any { it.annotationClass == Default::class } &&
                        candidate.returnType.isSubtypeOf(kClass.createType())
            } ?: throw Exception("cannot find default by ${kClass.qualifiedName}")
            function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
        }) {

    // These keys name both the requestMap entries and each FormItem's key. register sends only
    // REMAINING_KEY, REGISTER_DATE, WORK_CONTENT and WORK_CATEGORY_KEY under the same names.
    companion object {
        const val BROAD_OBJECT_TYPE = "foreign_type"

        const val BROAD_OBJECT_KEY = "foreignId"

        const val REPORTED_KEY = "duration"

        const val REMAINING_KEY = "expect_remaining_man_hour"

        const val REGISTER_DATE = "register_date"

        const val WORK_CATEGORY_KEY = "work_category_id"

        const val WORK_CONTENT = "work_content"
    }

    // Throws if uuid has no entry in registerWorkloadMap or the entry is not a
    // RegisterWorkloadAdapter. requestMap reads broadObject and record while it is being built, so
    // this lookup runs during construction.
    private val registerWorkloadAdapter by lazy {
        val adapter = registerWorkloadMap[uuid]
        (adapter  as? RegisterWorkloadAdapter) ?: throw Exception()
    }

    private val broadObject : BroadObject? by lazy { registerWorkloadAdapter.broadObject }

    // Filled by updateOverview from the repository, and one of the two sources that sourceLiveData
    // waits on.
    private val workload = MutableLiveData<Workload>()

    val registerEvent = MutableLiveData<State>()
    val registerResponse = MutableLiveData<JSONObject>()

    val registerCallback: () -> Unit by lazy { registerWorkloadAdapter.callback }

    val childIds: List<String> by lazy { registerWorkloadAdapter.childIds }

    val record: WorkloadRecord? by lazy { registerWorkloadAdapter.record }

    // Picks the record label for a new entry and the modify label when an existing record is being
    // edited.
    val toastTag by lazy { if (record == null) stringRes(R.string.record) else stringRes(com.evrovik.base.R.string.modify) }

    private var currentBroadObject : BroadObject? = null

    // Property initializers run in order before the init block, so currentBroadObject is still
    // null here and the type item falls back to WORK_ITEM. The init block overwrites it when a
    // broad object was given. mutableMapOf keeps insertion order, which is the order in which
    // register checks required items.
    val requestMap = mutableMapOf<String, FormItem>().apply {
        put(BROAD_OBJECT_TYPE, FormItem(
                key = BROAD_OBJECT_TYPE,
                title = stringRes(R.string.register_workload_option_work_item_type),
                hint = stringRes(R.string.register_workload_option_work_item_type_hint),
                isRequired = true,
                content = (currentBroadObject?.type ?: BroadObjectType.WORK_ITEM).broadObjectTypeContent(),
                requestValue = currentBroadObject?.type?.key ?: BroadObjectType.WORK_ITEM.key))
        put(BROAD_OBJECT_KEY, FormItem(
                key = BROAD_OBJECT_KEY,
                title = stringRes(R.string.register_workload_option_work_item_title),
                hint = stringRes(R.string.register_workload_option_work_item_title_hint),
                isRequired = true,
                content = broadObject?.getContent(),
                requestValue = broadObject?.id))
        put(REPORTED_KEY, FormItem(
                key = REPORTED_KEY,
                title = stringRes(R.string.register_workload_option_work_load),
                hint = stringRes(R.string.register_workload_option_work_load_hint),
                isRequired = true,
                content = record?.let { "${it.manHour} h" },
                requestValue = record?.manHour))
        put(REMAINING_KEY, FormItem(
                key = REMAINING_KEY,
                title = stringRes(R.string.register_workload_option_remaining),
                hint = stringRes(R.string.register_workload_option_remaining_hint),
                isRequired = false))
        // Record dates are in seconds, and Date needs milliseconds. For example, 86400 becomes
        // 86_400_000 for display, and requestValue divides back to 86400.
        val registerDate = record?.let { it.registerDate * 1000 } ?: System.currentTimeMillis()
        put(REGISTER_DATE, FormItem(
                key = REGISTER_DATE,
                title = stringRes(R.string.register_workload_option_date),
                hint = null,
                content = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(Date(registerDate)),
                isRequired = true,
                requestValue = registerDate / 1000))
        put(WORK_CATEGORY_KEY, FormItem(
                key = WORK_CATEGORY_KEY,
                title = stringRes(R.string.register_workload_option_type),
                hint = stringRes(R.string.register_workload_option_type_hint),
                isRequired = false,
                content = null,
                requestValue = null
        ))
        put(WORK_CONTENT, FormItem(
                key = WORK_CONTENT,
                title = stringRes(R.string.register_workload_option_description),
                hint = stringRes(R.string.register_workload_option_description_hint),
                isRequired = false,
                content = record?.workContent,
                requestValue = record?.workContent))
    }


    // Posts nothing until the setting is known. When the view model was given a broad object, it
    // also waits for that object's workload, so the remaining and extra values are never built
    // from a missing workload.
    val sourceLiveData : MutableLiveData<MutableMap<String, FormItem>> =
            combineLiveData(workload, workloadSettingLiveData(authScope)) { workload, setting ->
                if (setting == null) {
                    return@combineLiveData
                }
                if (broadObject != null && workload == null) {
                    return@combineLiveData
                }
                // initRequestMap returns requestMap itself, so this first post hands out the live
                // map, not a copy.
                postValue(initRequestMap(WorkloadWithSetting(workload, setting).transform()))
            }.mutable()

    // True when the adapter supplied a broad object, meaning its type came from that object and
    // not from the user.
    var isTypeLocked = false
    lateinit var workloadWithSetting: WorkloadWithSetting
        private set

    // Runs after every property initializer. It copies the adapter's broad object into the current
    // slot, fixes the type item to match it and starts loading its workload.
    init {
        currentBroadObject = broadObject
        isTypeLocked = broadObject != null
        broadObject?.also {
            it.type?.also {
                requestMap[BROAD_OBJECT_TYPE]?.requestValue = it.key
                requestMap[BROAD_OBJECT_TYPE]?.content = it.broadObjectTypeContent()
            }
        }

        updateOverview(currentBroadObject)
    }

    // Storing workloadWithSetting here is what lets refresh, updateReported and updateRemaining
    // run, because each of them reads it.
    private fun initRequestMap(workloadWithSetting: WorkloadWithSetting): MutableMap<String, FormItem> {
        this.workloadWithSetting = workloadWithSetting
        val setting = workloadWithSetting.setting
        val workload = workloadWithSetting.workload

        // Whether the category and description are required comes from the setting, not from the
        // defaults set in requestMap.
        this.requestMap[WORK_CATEGORY_KEY]?.isRequired = workloadWithSetting.setting.requiredFields.contains("work_category")
        this.requestMap[WORK_CONTENT]?.isRequired = workloadWithSetting.setting.requiredFields.contains("work_content")

        workloadWithSetting.workload?.remaining?.also { remaining ->
            this.requestMap[REMAINING_KEY]!!.requestValue = remaining.correct()
            this.requestMap[REMAINING_KEY]!!.content = remaining.correctWithUnit(setting)
        }
        // When editing, the stored man hours are reformatted with the setting's unit. The category
        // name is looked up by id among the setting's categories and left null if no category
        // matches.
        if (record != null) {
            this.requestMap[REPORTED_KEY]?.content = (this.requestMap[REPORTED_KEY]!!.requestValue as Number?)?.toDouble()?.correctWithUnit(setting)

            this.requestMap[WORK_CATEGORY_KEY]?.content = setting.workCategories.firstOrNull { it.id == record?.workCategoryId }?.name
            this.requestMap[WORK_CATEGORY_KEY]?.requestValue = record?.workCategoryId
        }

        // The loaded workload is kept on the broad-object item. This uses !!, which relies on that
        // key always being present, as requestMap and updateOverview ensure.
        this.requestMap[BROAD_OBJECT_KEY]!!.extra = workload
        return this.requestMap
    }

    fun updateBroadObjectType(type: BroadObjectType) {
        requestMap[BROAD_OBJECT_TYPE]?.requestValue = type.key
        requestMap[BROAD_OBJECT_TYPE]?.content = type.broadObjectTypeContent()
        refresh()
    }

    private fun refresh() {
        // Nothing is posted until the setting arrives: the source above posts the map, with this
        // change in it, once it does.
        if (!::workloadWithSetting.isInitialized) return
        // A fresh map object is posted, so the value differs from both requestMap and the previous
        // post, while the FormItem instances are shared.
        sourceLiveData.postValue(mutableMapOf<String, FormItem>().also { it.putAll(requestMap) })
    }

    // Only the first missing required item, in map order, is reported. Its title is tinted with
    // the primary colour, and nothing is sent.
    fun register() {
        requestMap.forEach {
            val item = it.value
            if (item.isRequired && item.requestValue == null) {
                Toast.makeText(Elnonia.applicationContext, SpannableStringBuilder().also {
                    it.append(SpannableString(item.title))
                            .also {
                                it.setSpan(ForegroundColorSpan(colorRes(R.color.colorPrimary)), 0, it.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                    it.append(stringRes(com.evrovik.base.R.string.is_required_field))
                }, Toast.LENGTH_SHORT).show()
                return
            }
        }
        // The principal fields come from the current broad object, which may differ from the
        // adapter's after updateOverview.
        authScope.launch {
            registerEvent.postValue(State.LOADING)

            val newRequestMap = mutableMapOf<String, Any?>()
            newRequestMap["principal_type"] = this@RegisterWorkloadViewModel.currentBroadObject?.type?.key
            newRequestMap["principal_id"] = this@RegisterWorkloadViewModel.currentBroadObject?.id
            newRequestMap["pilot_id"] = this@RegisterWorkloadViewModel.currentBroadObject?.pilotId

            // A blank remaining field is sent as 0 after conversion.
            val remaining = (requestMap[REMAINING_KEY]?.requestValue as? Number)?.toDouble()
                    ?: 0.0

            newRequestMap[REMAINING_KEY] = remaining.requestValue(workloadWithSetting.setting)

            // Validation has already returned if REPORTED_KEY had no value, so the cast here is
            // applied to a non-null value.
            val duration = (requestMap[REPORTED_KEY]!!.requestValue as Number).toDouble()

            newRequestMap["man_hour"] = duration.requestValue(workloadWithSetting.setting)
            // Adds what is already reported on the workload. For example, a duration of 2 plus 3
            // already reported gives 5 before conversion, and with no workload it is just 2.
            newRequestMap["actual_register_man_hour"] =
                    (duration + (workloadWithSetting.workload?.reported ?: 0).toDouble()).requestValue(workloadWithSetting.setting)

            newRequestMap["register_date"] = (requestMap[REGISTER_DATE]?.requestValue)
            newRequestMap["work_content"] = requestMap[WORK_CONTENT]?.requestValue
            val category = requestMap[WORK_CATEGORY_KEY]

            newRequestMap["work_category_id"] = category?.requestValue

            // With no record, a new one is created. Otherwise the record's id and changeset go
            // into the body, and the changeset id also selects the record to update. The response
            // is posted before FINISHED.
            if (this@RegisterWorkloadViewModel.record == null) {
                val jsonObject = WorkloadRepository.registerWorkload(newRequestMap)
                registerResponse.postValue(jsonObject)
            } else {
                newRequestMap["_id"] = this@RegisterWorkloadViewModel.record?.id
                newRequestMap["changeset_id"] = this@RegisterWorkloadViewModel.record?.changesetId
                val jsonObject = WorkloadRepository
                        .updateWorkloadRecord(this@RegisterWorkloadViewModel.record!!.changesetId, newRequestMap)
                registerResponse.postValue(jsonObject)
            }
            registerEvent.postValue(State.FINISHED)
        }
    }

    // A null argument is ignored. The broad-object item is replaced with a new FormItem, and
    // because the key already exists it keeps its position in the map. The type item is left
    // unchanged.
    fun updateOverview(currentBroadObject: BroadObject?) {
        currentBroadObject?.also { newBroadObject ->
            this.currentBroadObject = currentBroadObject
            this.requestMap[BROAD_OBJECT_KEY] = FormItem(
                    key = BROAD_OBJECT_KEY,
                    title = stringRes(R.string.register_workload_option_work_item_title),
                    hint = stringRes(R.string.register_workload_option_work_item_title_hint),
                    isRequired = true,
                    content = this.currentBroadObject?.getContent(),
                    requestValue = this.currentBroadObject?.id)

            // load the remaining
            authScope.launch {
                // Requires a non-null type. Posting the workload makes sourceLiveData rebuild the
                // map, which is how this change reaches observers without refresh.
                workload.postValue(WorkloadRepository.getWorkloadByForeignId(Application.AGILE, newBroadObject.type!!, newBroadObject.id))
            }
        }
    }

    // Always returns a builder: the coloured icon (empty if icon is not in iconMap), a space, the
    // muted identifier, a space, then the text.
    private fun BroadObject.getContent(): SpannableStringBuilder? {
        return SpannableStringBuilder().also {
            it.append(Elnonia.applicationContext.iconSpan(iconMap[this.icon]?.unicode
                    ?: "", this.color.toColor()))
            it.append(spaceTextSpan())
            val subtitle = spannableString(this.identifier).also {
                it.setSpan(ForegroundColorSpan(colorRes(R.color.text_muted_2)), 0, it.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            it.append(subtitle)
            it.append(spaceTextSpan())
            val title = spannableString(this.text).also {
                it.setSpan(ForegroundColorSpan(colorRes(R.color.text_base)), 0, it.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            it.append(title)
        }
    }

    // Passing null clears both the shown name and the submitted id.
    fun updateWorkCategory(workCategory: WorkCategory?) {
        if (workCategory == null) {
            requestMap[WORK_CATEGORY_KEY]?.content = null
            requestMap[WORK_CATEGORY_KEY]?.requestValue = null
        } else {
            requestMap[WORK_CATEGORY_KEY]?.content = workCategory.name
            requestMap[WORK_CATEGORY_KEY]?.requestValue = workCategory.id
        }
        refresh()
    }

    // The selection is in milliseconds and is stored in seconds by integer division, so 1500
    // becomes 1.
    fun updateDate(dateSelection: Long) {
        val content = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(Date(dateSelection))
        requestMap[REGISTER_DATE]!!.requestValue = (dateSelection / 1000)
        requestMap[REGISTER_DATE]!!.content = content
        refresh()
    }

    // Needs workloadWithSetting, so calling this before the setting has arrived throws. The
    // remaining value is recalculated from the loaded workload and floored at zero. For example, 8
    // remaining and 3 reported gives 5, while 10 reported gives 0.
    fun updateReported(value: Double) {
        val reported = value.correct()
        requestMap[REPORTED_KEY]!!.requestValue = reported
        requestMap[REPORTED_KEY]!!.content = value.correctWithUnit(workloadWithSetting.setting)

        val remaining = max(0.0, (workload.value?.remaining ?: 0.0).transform(workloadWithSetting.setting) - reported!!.toDouble())
        requestMap[REMAINING_KEY]!!.requestValue = remaining.correct()
        requestMap[REMAINING_KEY]!!.content = remaining.correctWithUnit(workloadWithSetting.setting)

        refresh()
    }

    // Like updateReported, this reads workloadWithSetting and so needs the setting to have been
    // loaded first.
    fun updateRemaining(value: Double) {
        requestMap[REMAINING_KEY]!!.requestValue = value.correct()
        requestMap[REMAINING_KEY]!!.content = value.correctWithUnit(workloadWithSetting.setting)
        refresh()
    }

    // Does not call refresh, so the text is only in requestMap, ready for register and the next
    // posted map.
    fun updateDescription(text: String) {
        requestMap[WORK_CONTENT]!!.requestValue = text
        requestMap[WORK_CONTENT]!!.content = text
    }

    // Drops this view model's adapter entry so the shared map does not keep it after the view
    // model is cleared.
    override fun onCleared() {
        super.onCleared()
        registerWorkloadMap.remove(uuid)
    }
}
