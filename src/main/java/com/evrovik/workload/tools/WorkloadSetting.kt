/*
 * Reads the workload configuration from a cached data store and exposes it as LiveData of
 * WorkloadSetting, with helpers that convert values between hours and the configured unit. The
 * lazy flow starts an hourly timer that asks WorkloadRepository for the setting, then maps the
 * stored JSON string to a JSONObject. workloadSettingLiveData turns each object into a
 * WorkloadSetting with toWorkloadSetting. transform converts hours into the configured unit and
 * requestValue converts back.
 */
package com.evrovik.workload.tools

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.tools.notNull
import com.evrovik.base.tools.roundToSingleDecimal
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toIntOrSelf
import com.evrovik.workload.R
import com.evrovik.workload.WorkloadUnit
import com.evrovik.workload.cachedWorkloadDataStore
import com.evrovik.workload.cachedWorkloadSettingKey
import com.evrovik.workload.model.WorkloadRepository
import kotlin.concurrent.timer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class WorkloadSetting(

    val unit: String,

    val unitContent: String,

    val workHours: Double,

    val workCategories: List<WorkCategory>,

    val requiredFields: List<String?>
) {
    /**
     * Any unit key other than the hour key, including unknown ones, is labelled as days.
     */
    fun unit(): String {
        return when (unit) {
            WorkloadUnit.HOUR.key -> stringRes(R.string.workload_unit_hour)
            else -> stringRes(R.string.workload_unit_day)
        }
    }
}

/**
 * The timer starts once, on first access to this value, and no handle to it is kept.
 */
private val workloadSettingFlow by lazy {
    // Refresh the cached workload setting from the server every hour
    timer(initialDelay = 0, period = 1000L * 3600) {
        // Each tick launches the fetch in a new scope on the default dispatcher, so the timer
        // thread does not wait for it.
        val th = CoroutineScope(Dispatchers.Default)
        th.launch {
            WorkloadRepository.getWorkloadSetting()
        }
    }
    Elnonia.applicationContext.cachedWorkloadDataStore.data
        .map { preferences ->
            preferences[cachedWorkloadSettingKey()]?.let {
                try {
                    JSONObject(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
}

fun workloadSettingLiveData(authScope: AuthScope): LiveData<WorkloadSetting> {
    return workloadSettingFlow.asLiveData(authScope.coroutineContext).map {
        // This is null only when the stored JSON was absent or unparsable, since toWorkloadSetting
        // always returns a setting.
        it?.toWorkloadSetting()
    }.notNull().map { it!! }
}

fun JSONObject?.toWorkloadSetting(): WorkloadSetting {
    // A null receiver is read as an empty object, so the defaults below apply, such as 8.0 work
    // hours and the hour unit.
    val parser = Parser(ParserData(JsonDsl(), this ?: JSONObject()))
    val estimateHour: Double =
        parser.directReturn<Double>("value.standard_day_work_hours") ?: 8.0
    val unit: String =
        parser.directReturn<String>("value.unit") ?: WorkloadUnit.HOUR.key
    val fields = arrayListOf<String?>()
    val workCategories = arrayListOf<WorkCategory>()
    // An unknown unit key gets the hour title, but unit keeps the raw key, so transform then
    // divides it like days.
    val unitText =
        when (unit) {
            WorkloadUnit.DAY.key ->
                WorkloadUnit.DAY.simpleTitle
            WorkloadUnit.HOUR.key ->
                WorkloadUnit.HOUR.simpleTitle
            else -> WorkloadUnit.HOUR.simpleTitle
        }
    parser("value") {
        // Non-string entries are added as null, so the list keeps the JSON array's length.
        compareTo("register_required_fields") { value ->
            if (value is JSONArray) {
                for (i in 0 until value.length()) {
                    fields.add(value.get(i) as? String)
                }
            }
        }

        get("work_categories") {
            // A missing id, name or color becomes an empty string; the category is still added.
            workCategories.add(WorkCategory(
                this.directReturn("_id") ?: "",
                this.directReturn("name") ?: "",
                this.directReturn("color") ?: ""
            ))
        }
    }
    return WorkloadSetting(
        unit, unitText, estimateHour, workCategories, fields
    )
}

/**
 * With unit day and 8 work hours, 12.0 becomes 1.5; with unit hour the value is returned
 * unchanged.
 */
fun Double.transform(workloadSetting: WorkloadSetting) =
    if (workloadSetting.unit == WorkloadUnit.HOUR.key) {
        this
    } else {
        // With 0 work hours, Double division yields Infinity or NaN.
        this / workloadSetting.workHours
    }

/**
 * This reverses transform: with unit day and 8 work hours, 1.5 becomes 12.0.
 */
fun Double.requestValue(workloadSetting: WorkloadSetting) =
    if (workloadSetting.unit == WorkloadUnit.HOUR.key) {
        this
    } else {
        this * workloadSetting.workHours
    }

fun Double?.correct(): Number? = this.roundToSingleDecimal().toIntOrSelf()

/**
 * A null input gives null rather than a string; otherwise unitContent is appended with no space.
 */
fun Double?.correctWithUnit(workloadSetting: WorkloadSetting) =
    this?.let { "${it.correct()}${workloadSetting.unitContent}" }

/**
 * Uses the same _id, name and color keys that toWorkloadSetting reads.
 */
fun WorkCategory.toJson() = JSONObject(mapOf(
    "_id" to id, "name" to name, "color" to color
))
