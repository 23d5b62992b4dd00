/*
 * Builds PagingLiveData objects from a page request, a start page and a list filter that by
 * default passes lists through unchanged. The source LiveData that the request fills either comes
 * from the caller or, in one form, is created here and handed to every request call.
 */
package com.evrovik.base.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.base.network.Response
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Deprecated("")
suspend fun <T> pagingLiveData(
    sourceLiveData: MutableLiveData<List<T>>,
    context: CoroutineContext = Dispatchers.Default,
    startPageIndex: Int = 0,
    returnLiveData: suspend (PagingLiveData<T>) -> Unit = {},
    pagingRequest: suspend (Int) -> Response
) = withContext(context) {
    PagingLiveData<T>(
        sourceLiveData,
        startPageIndex,
        filter = { _, list -> list },
        pagingRequest
    ).apply {
        returnLiveData(this)
    }
}

fun <T> pagingLiveData(
    sourceLiveData: MutableLiveData<List<T>>,
    startPageIndex: Int = 0,
    filter: (Int, List<T>) -> List<T> = { _, list ->
        list
    },
    pagingRequest: suspend (Int) -> Response
) = PagingLiveData(
    sourceLiveData,
    startPageIndex,
    filter,
    pagingRequest
)


fun <T> pagingLiveData(
    startPageIndex: Int = 0,
    filter: (Int, List<T>) -> List<T> = { _, list ->
        list
    },
    pagingRequest: suspend (Int, MutableLiveData<List<T>>) -> Response
): PagingLiveData<T> {
    val sourceLiveData = MutableLiveData<List<T>>().apply {
        // The empty seed is the first emission that PagingLiveData skips before any request has
        // finished.
        postValue(listOf())
    }

    return PagingLiveData(
        sourceLiveData,
        startPageIndex,
        filter,
        { pagingRequest(it, sourceLiveData) }
    )

}

/**
 * The Int is the emission count passed by PagingLiveData, so with pageSize 20 a 35-item list is
 * cut to 20 only at count 0 and passes whole afterwards.
 */
fun <T> firstPageFilter(pageSize: Int): (Int, List<T>) -> List<T> {
    return { page, data ->
        if (page == 0) data.take(pageSize) else data
    }
}
