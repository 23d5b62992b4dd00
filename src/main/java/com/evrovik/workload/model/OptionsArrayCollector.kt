package com.evrovik.workload.model

import com.elnonia.common.kotlin.Var
import org.json.JSONArray

internal class OptionsArrayCollector(private val options: Var<JSONArray>) : (Any?) -> Unit {
    override fun invoke(ret: Any?) {
        // Non-array results are ignored, which leaves the previously stored value in place.
        if (ret !is JSONArray) return
        options.value = ret
    }
}
