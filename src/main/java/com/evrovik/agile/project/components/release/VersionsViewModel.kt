/*
 * Exposes a project's versions as paged LiveData and loads further pages on demand, reporting
 * progress through footerState. Reading versions starts the repository request, which hands back a
 * paging source; that source is kept in pagingLiveData for later page loads. onLoadMore does
 * nothing until that source has been stored. RecyclerViewViewModel behaviour is delegated to an
 * instance found by reflection.
 */
package com.evrovik.agile.project.components.release

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Version
import com.evrovik.base.model.PagingLiveData
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.data.EdgeState

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import kotlinx.coroutines.launch

import org.json.JSONArray

// 在 RecyclerViewViewModel 的伴生对象中查找标注了 @Default 的工厂方法并创建默认实现
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
  // Returns the first companion function marked @Default whose return type fits
  // RecyclerViewViewModel; a missing companion also ends at the throw below.
  RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
    function.annotations.forEach { annotation ->
      if (annotation.annotationClass == Default::class &&
        function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
      ) {
        // The companion instance is passed as the receiver, which a member function of the
        // companion needs.
        return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
      }
    }
  }
  throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}

/**
 * The delegate is looked up once for each instance, when it is constructed, so a missing factory
 * makes construction fail.
 */
class VersionsViewModel(projectId: String) :
  ViewModel(),
  RecyclerViewViewModel by defaultRecyclerViewViewModel() {

  private val pageCount = Var<Int>()

  internal val pagingLiveData: Var<PagingLiveData<Version>> = Var()

  val footerState: EventLiveData<EdgeState> = EventLiveData<EdgeState>()

  val versions: LiveData<List<Version>> = liveData {
    AgileRepository.getVersionsByStages(projectId) {
      // The returned LiveData then follows the repository's source.
      emitSource(it)
      pagingLiveData.value = it
    }
  }

  fun onLoadMore() {
    if (pagingLiveData.value == null) return
    // 仅当首页或者总页数大于当前页数时才触发翻页
    val currentPageIndex = pagingLiveData.value?.currentPageIndex ?: 0
    // Page 0 always loads; when pageCount is 3, index 1 loads (3 > 2) and index 2 does not (3 >
    // 3). A null count counts as 1, so it blocks every page after the first.
    if (currentPageIndex == 0 || (pageCount.value ?: 1) > currentPageIndex + 1) {
      footerState.update(EdgeState.LOADING)

      authScope.launch {
        try {
          // SUCCESS is set before parsing, so an empty page below changes it to NO_MORE.
          pagingLiveData.value?.nextPage()?.also {
            footerState.update(EdgeState.SUCCESS)
            // 记录总页数，返回的列表为空时提示没有更多
            Parser(ParserData(JsonDsl(), it.data)).apply {
              pageCount.value = operation.directReturn("page_count")
              "value".compareTo {
                if (this is JSONArray && this.length() == 0) {
                  footerState.update(EdgeState.NO_MORE)
                }
              }
            }
          }
        } catch (e: Exception) {
          // On failure the footer shows the failed row, which loads the page again on a tap
          footerState.update(EdgeState.FAILED)
        }
      }
    } else {
      footerState.update(EdgeState.NO_MORE)
    }
  }
}
