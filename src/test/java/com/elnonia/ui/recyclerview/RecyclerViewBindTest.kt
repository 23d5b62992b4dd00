/*
 * Binds a RecyclerView to a view model in a Robolectric activity and checks what it shows: items
 * rebuilt from live data, a loading row that replaces items until success, load-more calls on
 * reaching the end that stop once the edge state is NO_MORE, state kept across a second bind, and
 * groups that wait for every first value, follow a set order and stay closed.
 */
package com.elnonia.ui.recyclerview

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.common.default
import com.elnonia.ui.recyclerview.data.EdgeState
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.group.GroupLiveData
import com.elnonia.ui.recyclerview.group.notifyGroupChangedNonFirst
import com.elnonia.ui.recyclerview.group.setAllGroupsFirstObserveCompleted
import com.elnonia.ui.recyclerview.group.setGroupSortedBy
import com.elnonia.ui.recyclerview.group.toGroup
import com.elnonia.ui.recyclerview.livedata.extension.set
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecyclerViewBindTest {
    /**
     * Each row is 100 px high, so four fill the 400 px list and twenty rows give 2000 px, which a
     * 10 000 px scroll passes.
     */
    private class TextItem(private val key: String, private val text: String) : ItemDefinition {
        override fun key() = key
        override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(text))
        override fun viewCreator(): (ViewGroup) -> View = { TextView(it.context).apply { height = 100 } }
        override fun bind(itemView: View) {
            (itemView as TextView).text = text
        }
    }

    /**
     * Interface delegation to default() supplies every other member; only onLoadMore is replaced,
     * so the test can count its calls.
     */
    private class ListViewModel : RecyclerViewViewModel by default() {
        var loadMoreCalls = 0
        override val onLoadMore: () -> Unit = { loadMoreCalls++ }
    }

    private lateinit var activity: FragmentActivity
    private lateinit var recyclerView: RecyclerView
    private val viewModel = ListViewModel()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        recyclerView = RecyclerView(activity)
        activity.setContentView(recyclerView, ViewGroup.LayoutParams(400, 400))
        recyclerView.bind(viewModel, activity)
    }

    /**
     * Idles the main looper so posted updates apply, then measures and lays out at 400 by 400 so
     * rows exist as children, and reads the texts of the rows laid out.
     */
    private fun shownTexts(): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 400, 400)
        return (0 until recyclerView.childCount).mapNotNull { (recyclerView.getChildAt(it) as? TextView)?.text?.toString() }
    }

    /**
     * The adapter's full data, state rows included, unlike shownTexts, which sees only the rows
     * laid out.
     */
    private fun rows() = (recyclerView.adapter as SimpleAdapter).data

    @Test
    fun showsTheItemsOfALiveDataAndFollowsItsChanges() {
        val source = MutableLiveData(listOf("a" to "A", "b" to "B"))
        source.observe(activity) { pairs ->
            recyclerView.data.clear()
            pairs.forEach { (key, text) -> recyclerView.data.add(TextItem(key, text)) }
            recyclerView.notifyChanged()
        }
        assertEquals(listOf("A", "B"), shownTexts())

        source.value = listOf("b" to "B2", "c" to "C")
        assertEquals(listOf("B2", "C"), shownTexts())
    }

    @Test
    fun loadingAndEdgeStatesShowAsRowsAndLoadMoreReachesTheViewModel() {
        recyclerView.initLoadingState()
        recyclerView.data.addAll((1..20).map { TextItem("$it", "$it") })
        recyclerView.notifyChanged()
        // While loading, one state row stands in place of the items.
        assertEquals(1, rows().size)
        assertEquals(LoadingState.LOADING, viewModel.states.loadingState.value)

        recyclerView.setLoadingState(LoadingState.SUCCESS)
        shownTexts()
        recyclerView.scrollBy(0, 10_000)
        // Once loading is SUCCESS, scrolling past the twenty rows calls onLoadMore exactly once.
        assertEquals(1, viewModel.loadMoreCalls)

        // The view model's own edge state shows a footer row; with NO_MORE no page is asked for.
        viewModel.states.edgeState.set(EdgeState.NO_MORE)
        shownTexts()
        // Twenty items plus one footer row for NO_MORE make 21.
        assertEquals(21, rows().size)
        recyclerView.scrollBy(0, 10_000)
        assertEquals(1, viewModel.loadMoreCalls)

        // A view bound again to the same view model keeps its state.
        recyclerView.bind(viewModel, activity)
        recyclerView.initLoadingState()
        shownTexts()
        assertEquals(LoadingState.SUCCESS, recyclerView.loadingState)
        assertEquals(21, rows().size)
    }

    @Test
    fun groupsKeepTheirOrderAndOpenState() {
        val first = MutableLiveData("first").toGroup("g1")
        val second = GroupLiveData<String>("g2")
        var completed = 0
        recyclerView.initLoadingState()
        listOf(first, second).forEach { liveData ->
            liveData.observe(recyclerView, activity) { group, text ->
                group.setFirstItemAsTitle()
                group.data.clear()
                group.data.add(TextItem("title", text))
                group.data.add(TextItem("body", "$text body"))
                recyclerView.notifyGroupChangedNonFirst()
            }
        }
        recyclerView.setAllGroupsFirstObserveCompleted { completed++ }
        // The list follows g2 then g1, though g1 was observed first.
        recyclerView.setGroupSortedBy(listOf("g2", "g1"))
        // Until every group has its first value, nothing shows.
        shownTexts()
        assertEquals(0, completed)
        // first already holds "first", but second has no value yet, so the list stays loading and
        // the callback has not run.
        assertEquals(LoadingState.LOADING, recyclerView.loadingState)

        second.value = "second"
        assertEquals(listOf("second", "second body", "first", "first body"), shownTexts())
        assertEquals(1, completed)

        // A closed group shows only its title, and stays closed through new values.
        val group = (recyclerView.adapter as SimpleAdapter).groups.first { it.id == "g2" }
        // openOrClose closes the open group, and the view model records it as false under "g2".
        group.openOrClose()
        second.value = "again"
        assertEquals(listOf("again", "first", "first body"), shownTexts())
        assertEquals(false, viewModel.groupOpened["g2"])
    }
}
