package com.evrovik.agile

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Project
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.widgets.SearchViewModel
import com.elnonia.common.Default
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States
import com.elnonia.ui.recyclerview.data.LoadingState
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch
import org.json.JSONObject

class AgileSearchViewModel : SearchViewModel(), RecyclerViewViewModel {
    // Default implementation: the @Default factory in the interface's companion object
    private val delegate: RecyclerViewViewModel = run {
        // The first companion function annotated @Default that returns a RecyclerViewViewModel
        // subtype is used; if none is found, construction throws.
        val kClass = RecyclerViewViewModel::class
        kClass.companionObject?.functions?.forEach { function ->
            function.annotations.forEach { annotation ->
                if (annotation.annotationClass == Default::class &&
                        function.returnType.isSubtypeOf(kClass.createType())) {
                    // call() passes only the companion instance as receiver, so the factory must
                    // take no other parameters.
                    return@run function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
        throw Exception("cannot find default by ${kClass.qualifiedName}")
    }
    /**
     * The stored projects, which init refreshes from the server; value is null until the first
     * emission, and postResults treats null as an empty list.
     */
    private val projects = liveData(authScope.coroutineContext) { emitSource(AgileRepository.fetchProjects()) }
    var pagingLiveData: PagingLiveData<Pair<JSONObject, JSONObject>>? = null
        private set
    val projectsOpened = Var(false)
    val results = MediatorLiveData<AgileSearchResult>()

    init {
        // Kept active by the results, so the project hits are at hand when a search posts.
        results.addSource(projects) { }
        authScope.launch { AgileRepository.updateProjects() }
    }

    /**
     * Project names are matched by case-insensitive substring; a null paging value posts no work
     * item results.
     */
    private fun postResults(keyword: String) {
        loadingState.update(LoadingState.SUCCESS)
        val project = projects.value ?: listOf()
        val shortcuts = pagingLiveData?.value ?: listOf()
        results.postValue(
                AgileSearchResult(project.filter { it.name.contains(keyword, true) }, shortcuts)
        )
    }

    fun closeOrOpenMoreProjects() {
        // Throws if projectsOpened holds null; it starts as false.
        projectsOpened.value = !projectsOpened.value!!
        // Reposting the same result makes observers redraw with the new open state.
        results.postValue(results.value)
    }

    override fun search(keyword: String) {
        // Detach the previous keyword's source and pages so its later pages cannot overwrite
        // the new results, state or count.
        pagingLiveData?.let { results.removeSource(it) }
        watchPages(null)
        if (keyword.isEmpty()) {
            loadingState.update(LoadingState.EMPTY)
        } else {
            loadingState.update(LoadingState.LOADING)
            val count = Var<Int>()
            pagingLiveData = AgileRepository.getSearchResult(keyword, count)
            pagingLiveData?.let {
                results.addSource(it) { postResults(keyword) }
                watchPages(it, count)
            }
        }
    }

    override val states: States
        get() = delegate.states

    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened

    class AgileSearchResult(val projects: List<Project>, val workItemResults: List<Pair<JSONObject, JSONObject>>)
}
