/*
 * Shows a modal failure dialog with a title that depends on whether a workload was being updated
 * or recorded. The message passed in the arguments appears in red below the title. Callers must
 * supply REGISTER_DAY_ARGS, and touches outside the dialog do not cancel it.
 */
package com.evrovik.workload

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.evrovik.workload.databinding.DialogRegisterWorkloadResponseBinding

class RegisterResponseDialogFragment : DialogFragment() {
    /**
     * Read lazily on first use in init. A missing bundle or a missing key throws while the dialog
     * is being created.
     */
    private val content: String by lazy {
        arguments?.getString(REGISTER_DAY_ARGS) ?: throw Exception()
    }


    /**
     * Inflated once on first access; onCreateDialog sets its root as the dialog content.
     */
    private val binding by lazy {
        DialogRegisterWorkloadResponseBinding.inflate(layoutInflater)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        init()
        val dialog = AppCompatDialog(requireContext())
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(binding.root)
        return dialog
    }

    private fun init() {
        binding.sure.setOnClickListener {
            dismiss()
        }

        // A missing flag reads as false, which gives the record-failed title.
        binding.title.text = stringRes(if (arguments?.getBoolean(IS_UPDATE_WORKLOAD_ARGS) == true) R.string.edit_workload_failed else R.string.record_workload_failed)

        // Clears the container first so only one message view is present, even if init runs again.
        binding.addCondition.removeAllViews()
        val textView = TextView(binding.addCondition.context)
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.setLineSpacing(3.dp.toFloat(), 1.0f)
        textView.setTextColor(colorRes(R.color.red))
        textView.setPadding(0, 10.dp, 0.dp, 0.dp)
        // Uses the PX unit so the dimension value is applied as-is.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_base).toFloat())
        textView.text = content
        binding.addCondition.addView(textView)

    }

    companion object {
        const val REGISTER_DAY_ARGS = "RegisterResponseDialogFragment.register_days_args"
        const val IS_UPDATE_WORKLOAD_ARGS = "RegisterResponseDialogFragment.is_update_workload_args"


    }

}
