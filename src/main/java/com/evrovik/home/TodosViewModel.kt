package com.evrovik.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.base.tools.notNull
import com.evrovik.model.AppRepository
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch
import org.json.JSONObject

class TodosViewModel : ViewModel(), RecyclerViewViewModel {
    // Picks the companion function annotated with @Default that returns a RecyclerViewViewModel
    private val delegate: RecyclerViewViewModel = run {
        // Only the companion's functions are scanned. The first one that carries @Default and
        // returns a subtype of RecyclerViewViewModel is called with the companion instance as
        // receiver, and return@run ends the scan.
        RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
            function.annotations.forEach { annotation ->
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    return@run function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
        // This is reached when there is no companion or no function matches, so constructing the
        // view model fails.
        throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
    }
    private val todoSource = MutableLiveData<List<JSONObject>>(null)
    val todos = todoSource.notNull()

    fun onRefresh() {
        authScope.launch {
            // postValue is used because the coroutine may run off the main thread; LiveData
            // delivers the value to observers on the main thread later.
            todoSource.postValue(AppRepository.getTodoWorks())
        }
    }

    override val groupOpened: Map<String, Boolean> get() = delegate.groupOpened
    override val states: States get() = delegate.states
}
