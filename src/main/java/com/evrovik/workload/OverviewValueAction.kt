package com.evrovik.workload

import android.widget.EditText
import com.evrovik.workload.tools.correct

/**
 * 汇总字段：读取输入框数值修正后回写到 ViewModel。
 */
internal class OverviewValueAction(
    private val src: EditText,
    private val requestKey: String,
    private val fragment: RegisterWorkLoadFragment,
) : () -> Unit {
    override fun invoke() {
        val text = src.text.toString()
        // Empty or non-numeric text (a lone '.') leaves the value as it was.
        val v = text.toDoubleOrNull() ?: return
        val correctV = v.correct()
        // Request keys other than these two are ignored.
        if (requestKey == "duration") {
            fragment.viewModel.updateReported(
                correctV!!.toDouble(),
            )
        } else if (requestKey == "expect_remaining_man_hour") {
            fragment.viewModel.updateRemaining(
                correctV!!.toDouble(),
            )
        }
    }
}
