/*
 * Closes the date picker, then submits zero through the suspend submitDate callback, launched in
 * the view model's authScope because invoke itself cannot suspend.
 */
package com.evrovik.agile.detail

import androidx.lifecycle.authScope
import com.google.android.material.datepicker.MaterialDatePicker
import kotlinx.coroutines.launch

class LimitPickTimeDismissAction(
    private val picker: MaterialDatePicker<Long>,
    private val fragment: PhaseItemDetailFragment,
    private val submitDate: suspend (Long) -> Unit
) : () -> Unit {
    override fun invoke() {
        picker.dismiss()
        fragment.viewModel.authScope.launch {
            submitDate(0)
        }
    }
}
