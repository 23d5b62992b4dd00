/*
 * Backs a project list screen. List-view behaviour is delegated to a RecyclerViewViewModel found
 * by reflection. It exposes the projects LiveData from AgileRepository, a search keyword, a
 * favorite-click event and the global permissions data. At construction the permissions property
 * calls getData before the init block registers the "globalPermissions" loader, because Kotlin
 * runs initializers and init blocks in textual order. Toggling a favorite calls the repository,
 * then starts a separate project update.
 */
package com.evrovik.agile.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Project
import com.evrovik.base.lifecycle.AppDataInitializer
import com.evrovik.base.model.BaseRepository
import com.evrovik.base.tools.loge
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * and returns the instance it creates.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // If there is no companion object, the safe calls skip the loop and the exception below is
    // thrown. Otherwise the first companion function that has the Default annotation and returns a
    // RecyclerViewViewModel subtype wins.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The companion instance is passed as the receiver, so the chosen function must
                // take no other parameters, or call throws.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
}

/**
 * The delegate expression runs once per ProjectsViewModel construction.
 */
class ProjectsViewModel : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    /**
     * 默认搜索 key
     */
    var keyword: String = ""
        private set

    /**
     * @param keyword 搜索关键字
     */
    fun search(keyword: String) {
        this.keyword = keyword
    }


    val favoriteClickEvent = EventLiveData<Project>()


    /**
     * With a timeout of 0 ms, the block is cancelled as soon as the LiveData loses its last active
     * observer, with no grace period.
     */
    val projects = liveData(authScope.coroutineContext, 0) {
        // Values are forwarded from the repository's LiveData for as long as this block stays
        // active.
        emitSource(AgileRepository.fetchProjects())
    }

    val permissions = AppDataInitializer.getData<String>("globalPermissions")

    init {
        // Failures in getGlobalPermissions are printed and turned into null, so the loader never
        // throws.
        AppDataInitializer.register("globalPermissions", authScope) {
            try {
                BaseRepository.getGlobalPermissions()
            }catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    fun refreshProjects() {
        authScope.launch {
            AgileRepository.updateProjects()
        }
    }


    /**
     * ### 切换项目关注状态，修改成功后刷新本地数据
     *
     * @param project 项目
     *
     */
    fun changeProjectFavoriteState(project: Project) {
        // The repository call runs on the IO dispatcher. refreshProjects starts its own coroutine
        // in authScope rather than running inside this one.
        authScope.launch(Dispatchers.IO) {
            try {
                val success = AgileRepository.changeProjectFavouriteState(project)
                // A false result and a thrown exception both only log the same message; nothing is
                // emitted or retried.
                if(success){
                    refreshProjects()
                }else{
                    loge("修改关注的状态失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                loge("修改关注的状态失败")
            }
        }
    }
}
