/*
 * Saves the field's current text as the title of this fragment's phase item.
 */
package com.evrovik.agile.detail

import androidx.appcompat.widget.AppCompatEditText

import com.evrovik.agile.model.AgileRepository

internal suspend fun PhaseItemDetailFragment.setPhaseTitle(text: AppCompatEditText) {
    AgileRepository.setPhaseTitle(
        phaseItemId,
        text.text.toString()
    )
}
