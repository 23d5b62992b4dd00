/*
 * Builds one Presentation for each DiscussionsPresentation constant, in declaration order, and
 * emits the list once. Each entry carries the constant's icon, color and requestField as Bundle
 * extras.
 */
package com.evrovik.discuss

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.evrovik.base.components.presentation.ComponentViewModel
import com.evrovik.base.components.presentation.Presentation

class DiscussionsComponentViewModel : ComponentViewModel("main_discuss") {

    override val presentations: LiveData<List<Presentation>> =
        liveData {
            val result = mutableListOf<Presentation>()
            for (presentation in DiscussionsPresentation.values()) {
                result.add(
                    Presentation(presentation.name, presentation.title, Bundle().apply {
                        putString("icon", presentation.icon)
                        putString("color", presentation.color)
                        putString("requestField", presentation.requestField)
                    })
                )
            }
            emit(result)
        }

}
