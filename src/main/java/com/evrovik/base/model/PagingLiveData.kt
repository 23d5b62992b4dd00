/*
 * Republishes a source list through a filter while page requests, whose results land in that
 * source, advance a page index. Construction launches the request for the start page in
 * globalAuthScope. While still on the start page, nextPage waits for that job, then requests the
 * following page and stores its index. Two atomic counters track source emissions and finished
 * requests so an empty first value can be skipped.
 */
package com.evrovik.base.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.network.Response
import com.elnonia.common.kotlin.Var
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 分页请求中, 设计为以下顺序
 * 通过 pagingRequest 请求数据, 数据响应回源到 sourceLiveData 中
 *
 */
class PagingLiveData<T>(
    private val sourceLiveData: LiveData<List<T>>,
    private val startPageIndex: Int,
    private val filter: (Int, List<T>) -> List<T>,
    private val pagingRequest: suspend (Int) -> Response,
) : MediatorLiveData<List<T>>() {

    /**
     * Null until nextPage finishes, so currentPageIndex reads startPageIndex until then.
     */
    private val _currentPageIndex = Var<Int?>()
    private val _afterRequest = Var(false)
    private val sourceTimesNumber = AtomicInteger(0)
    private val requestTimesNumber = AtomicInteger(0)
    private val firstRequest: Job

    init {
        this.addSource(sourceLiveData) {
            // 首次请求完成前, 跳过源数据的第一次空值
            if (sourceTimesNumber.get() == 0
                && requestTimesNumber.get() == 0
                && it.isEmpty()
            ) {
                sourceTimesNumber.getAndIncrement()
                return@addSource
            }

            // After a skipped empty value the count is already 1, so the first real list reaches
            // the filter with 1.
            val integer = sourceTimesNumber.getAndIncrement()
            postValue(filter(integer, it))
        }
        firstRequest = globalAuthScope.launch {
            pagingRequest(currentPageIndex)
            // Counted only after the request returns.
            requestTimesNumber.getAndIncrement()
        }
    }

    val currentPageIndex: Int
        get() = _currentPageIndex.value ?: startPageIndex

    val afterRequest: Boolean
        get() = _afterRequest.value ?: false

    // 处于起始页时, 需要等待首次请求完成后再请求下一页
    suspend fun nextPage(): Response {
        return withContext(Dispatchers.Default) {
            if (currentPageIndex == startPageIndex) {
                // Waits until the first request has finished, whether it succeeded or failed.
                firstRequest.join()
            }
            val nextPageIndex = currentPageIndex + 1
            val response = pagingRequest(nextPageIndex)
            // The counter and index change only after the request returns; from start page 0 the
            // first call requests page 1, then currentPageIndex becomes 1.
            requestTimesNumber.getAndIncrement()
            _currentPageIndex.value = nextPageIndex
            return@withContext response
        }
    }

    /**
     * Re-posts the source's current list without passing it through the filter.
     */
    fun postSelf() {
        postValue(sourceLiveData.value)
    }
}
