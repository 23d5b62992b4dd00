/*
 * Lets a liveData builder block forward each value of the given WorkItemWithProps LiveData through
 * emitSource.
 */
package com.evrovik.agile.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope

import com.evrovik.agile.model.data.WorkItemWithProps

suspend fun LiveDataScope<WorkItemWithProps>.emitWorkItemWithProps(data: LiveData<WorkItemWithProps>) {
    emitSource(data)
}
