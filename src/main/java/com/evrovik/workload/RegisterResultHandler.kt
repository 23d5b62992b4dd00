/*
 * Handles the parsed result of a workload submission. On success it runs the view model's register
 * callback, navigates up and shows a success toast. On failure it reads audit_report and shows
 * either an over-limit alert built from by_register_days or a failure toast.
 */
package com.evrovik.workload

import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.evrovik.base.tools.stringRes
import com.elnonia.common.Elnonia
import com.elnonia.json.Parser
import org.json.JSONArray

/**
 * 工时提交结果回调：成功则回调并返回上一页，失败时按审核结果提示超限或失败。
 */
internal class RegisterResultHandler(
    private val fragment: RegisterWorkLoadFragment,
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        // A null is_success counts as failure.
        val isSuccess = parser.operation.directReturn(
            "is_success",
            Boolean::class,
        ) ?: false
        if (isSuccess) {
            fragment.viewModel.registerCallback()
            // Navigation happens before the toast, which is built from Elnonia.applicationContext
            // instead of the fragment that is leaving.
            fragment.findNavController().navigateUp()
            Toast.makeText(
                Elnonia.applicationContext,
                stringRes(
                    R.string.handle_workload_success,
                    fragment.viewModel.toastTag,
                ),
                Toast.LENGTH_SHORT,
            ).show()
        } else {
            with(parser) {
                "audit_report" {
                    val anyExceedLimit = operation.directReturn(
                        "any_exceed_limit",
                        Boolean::class,
                    ) ?: false
                    // A null any_exceed_limit also ends in the plain failure toast.
                    if (anyExceedLimit) {
                        "by_register_days".compareTo { byRegisterDays ->
                            if (byRegisterDays is JSONArray) {
                                // The alert appears only when by_register_days is a JSONArray; any
                                // other value shows nothing.
                                fragment.alertAnyExceedLimit(
                                    byRegisterDays,
                                    fragment.viewModel.workloadWithSetting.setting,
                                )
                            }
                        }
                    } else {
                        // Both toasts fill their string resource with the view model's toastTag.
                        Toast.makeText(
                            Elnonia.applicationContext,
                            stringRes(
                                R.string.handle_workload_failed,
                                fragment.viewModel.toastTag,
                            ),
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                }
            }
        }
    }
}
