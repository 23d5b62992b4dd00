/*
 * Publishes one Presentation per TopicsPresentation constant, in declaration order, under the
 * component key "main_topics", each carrying the constant's name and title plus its icon, color
 * and requestField in a Bundle.
 */
package com.evrovik.discuss

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.evrovik.base.components.presentation.ComponentViewModel
import com.evrovik.base.components.presentation.Presentation

class TopicsComponentViewModel : ComponentViewModel("main_topics") {

    override val presentations: LiveData<List<Presentation>> = liveData {
        emit(TopicsPresentation.values().map {
            Presentation(it.name, it.title, Bundle().apply {
                putString("icon", it.icon)
                putString("color", it.color)
                putString("requestField", it.requestField)
            })
        })
    }

}
