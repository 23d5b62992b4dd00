/*
 * Wraps a widget list as LiveData carrying its first element; an empty list yields LiveData that
 * never receives a value.
 */
package com.evrovik.agile.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.data.ProjectBasicWidget

object AgileRepositoryFetchProjectBasicById :
    ((List<ProjectBasicWidget>) -> LiveData<ProjectBasicWidget>) {
    override fun invoke(widgets: List<ProjectBasicWidget>): LiveData<ProjectBasicWidget> {
        val result = MutableLiveData<ProjectBasicWidget>()
        if (widgets.isNotEmpty()) {
            // postValue hands the value over through the main thread, so observers may see it only
            // after this returns.
            result.postValue(widgets[0])
        }
        return result
    }
}
