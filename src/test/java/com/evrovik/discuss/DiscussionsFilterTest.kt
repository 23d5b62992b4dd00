package com.evrovik.discuss

import com.evrovik.discuss.model.GetPostsSortBy
import com.evrovik.discuss.model.GetPostsSortDirection
import com.evrovik.discuss.model.GetPostsState
import com.evrovik.discuss.model.GetPostsFilterType
import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostWithProps
import androidx.lifecycle.LiveData
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The discuss tab's and a topic's post lists: the state, sort and keyword reach the server; the tab's sort is kept. */
@RunWith(RobolectricTestRunner::class)
class DiscussionsFilterTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun stateSortAndKeywordNarrowTheListAndTheSortIsKept() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val viewModel = DiscussionsViewModel()
        fun titles(expected: List<String>, list: LiveData<List<PostWithProps>> = viewModel.postWithPropsList) = awaitValue(list) { posts ->
            posts.map { post -> post.properties[PostKey.Title.value]?.let { p -> p.value?.let { p.parseValue(it, String::class) } } } == expected
        }

        // Open posts, newest first; then oldest first; the closed one alone; a keyword among the open ones.
        viewModel.getPosts(GetPostsState.InProgress, GetPostsSortDirection.DESC, GetPostsSortBy.PUBLISH_AT)
        titles(listOf("Build server", "Release notes"))
        viewModel.getPosts(GetPostsState.InProgress, GetPostsSortDirection.ASC, GetPostsSortBy.PUBLISH_AT)
        titles(listOf("Release notes", "Build server"))
        viewModel.getPosts(GetPostsState.CLOSED, GetPostsSortDirection.DESC, GetPostsSortBy.PUBLISH_AT)
        titles(listOf("Archive old branches"))
        viewModel.keyword = "notes"
        viewModel.getPosts(GetPostsState.InProgress, GetPostsSortDirection.DESC, GetPostsSortBy.PUBLISH_AT)
        titles(listOf("Release notes"))

        // The sort chip's choice is kept (DataStore discuss_selected_sort) and read back for the list.
        viewModel.saveSelectedSortType(GetPostsFilterType.Recent, GetPostsSortBy.TITLE.value, 1)
        val sort = awaitValue(viewModel.sortLiveData) { it.first == GetPostsSortBy.TITLE.value }
        assertEquals(1, sort.second)

        // One topic's posts (General's two), in the order asked.
        val topic = TopicViewModel("GEN")
        topic.getPosts(GetPostsState.InProgress, GetPostsSortDirection.ASC, GetPostsSortBy.TITLE)
        titles(listOf("Build server", "Release notes"), topic.postWithPropsList)
        topic.getPosts(GetPostsState.InProgress, GetPostsSortDirection.DESC, GetPostsSortBy.TITLE)
        titles(listOf("Release notes", "Build server"), topic.postWithPropsList)
    }
}
