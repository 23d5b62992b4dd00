package com.evrovik.agile.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.data.ProjectBasicWidget

object AgileRepositoryFetchProjectBasicById :
    ((List<ProjectBasicWidget>) -> LiveData<ProjectBasicWidget>) {
    override fun invoke(it: List<ProjectBasicWidget>): LiveData<ProjectBasicWidget> {
        val result = MutableLiveData<ProjectBasicWidget>()
        // An empty list returns LiveData that never gets a value. Otherwise only the first element
        // is posted, asynchronously.
        if (it.isNotEmpty()) {
            result.postValue(it[0])
        }
        return result
    }
}
