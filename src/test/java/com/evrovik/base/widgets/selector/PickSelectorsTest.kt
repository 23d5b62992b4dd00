/*
 * Checks three pickers, each opened from a host fragment inside a NavHostFragment, where it
 * appears in the child fragment manager. The cascade selector walks the root, second and third
 * columns down to a leaf. The single-choice common selector returns on the first tap. The
 * multi-choice selector toggles rows and returns all picks on confirm. Rows load asynchronously,
 * so the row helper polls the looper until a row with the wanted title exists before anything is
 * clicked.
 */
package com.evrovik.base.widgets.selector

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.R
import com.evrovik.base.widgets.selectCommons
import com.evrovik.base.widgets.CommonsSelectorAdapter
import com.evrovik.base.model.data.Cascade
import com.evrovik.base.widgets.CommonSelectorAdapter
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selectCommon
import com.elnonia.common.Elnonia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PickSelectorsTest {

    class HostFragment : Fragment() {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, state: android.os.Bundle?): View =
            FrameLayout(requireContext())
    }

    private lateinit var navHost: NavHostFragment
    private lateinit var host: HostFragment

    @Before
    fun setUp() {
        Elnonia.install(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = CONTENT })
        navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(CONTENT, navHost).commitNow()
        host = HostFragment()
        navHost.childFragmentManager.beginTransaction().add(CONTENT, host).commitNow()
    }

    /** Idles until [list] shows a row titled [title], and returns that row. */
    private fun row(list: () -> RecyclerView, title: String): View {
        // Up to 6000 rounds of idling and 5 ms sleeps; the list is fetched through the lambda each
        // round, so a view created later is still found.
        repeat(6000) {
            shadowOf(Looper.getMainLooper()).idle()
            val recyclerView = list()
            (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == title }?.let { return it }
            Thread.sleep(5)
        }
        // Reached only when no round found a row with that title.
        throw AssertionError("no row $title")
    }

    @Test
    fun cascadeSelectorWalksTheLevelsAndReturnsTheLeaf() {
        val adapter = object : CascadeSelectorAdapter() {
            // Each Cascade holds its parent id and the ids above it. Asia and Europe are roots,
            // China sits under a, and Beijing sits under a and then b.
            override fun onFetchCascadeDataLiveData(): LiveData<List<Cascade>> = MutableLiveData(listOf(
                Cascade("a", "Asia", null, emptyList()),
                Cascade("b", "China", "a", listOf("a")),
                Cascade("c", "Beijing", "b", listOf("a", "b")),
                Cascade("d", "Europe", null, emptyList()),
            ))
            // Both empty, so nothing starts out selected.
            override fun getSelectedCascadedList(): List<Cascade> = emptyList()
            override fun getSelectedIds(source: List<Cascade>): List<String> = emptyList()
        }
        var picked: Cascade? = null
        selectCascade(host, false, adapter) { picked = it }
        shadowOf(Looper.getMainLooper()).idle()
        val view = navHost.childFragmentManager.fragments.filterIsInstance<CascadeSelectorFragment>().single().requireView()
        // Returns a lambda, so each lookup reads the column as it is after the latest click.
        fun column(id: Int) = { view.findViewById<RecyclerView>(id) }

        // Each click fills the next column with the children of the clicked item.
        row(column(R.id.recycler_view_root), "Asia").performClick()
        row(column(R.id.recycler_view_second), "China").performClick()
        row(column(R.id.recycler_view_third), "Beijing").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the leaf reaches the callback: Beijing, whose id is c.
        assertEquals("c", picked?.id)
    }

    @Test
    fun commonSelectorReturnsTheTappedOption() {
        var picked: Select? = null
        // single = true makes one tap return the option at once, without a confirm step.
        host.selectCommon(CommonSelectorAdapter(single = true, conditionCollection = listOf(
            Select("todo", "#999999", "To do"), Select("done", "#73D897", "Done")
        )) { picked = it })
        shadowOf(Looper.getMainLooper()).idle()
        // The selector is whichever fragment is not the host.
        val selector = navHost.childFragmentManager.fragments.single { it !== host }
        row({ selector.requireView().findViewById(R.id.recyclerView) }, "Done").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("done", picked?.id)
    }

    @Test
    fun multiSelectorKeepsThePreselectedTogglesAndReturnsAllOnConfirm() {
        var picked: List<Select>? = null
        val todo = Select("todo", "#999999", "To do")
        host.selectCommons(CommonsSelectorAdapter(selected = listOf(todo), conditionCollection = listOf(
            todo, Select("doing", "#56ABFB", "Doing"), Select("done", "#73D897", "Done")
        )) { picked = it })
        shadowOf(Looper.getMainLooper()).idle()
        val selector = navHost.childFragmentManager.fragments.single { it !== host }
        val list = { selector.requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        row(list, "Done").performClick()
        row(list, "Doing").performClick()
        row(list, "Doing").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = selector.requireView().findViewById<TextView>(R.id.confirm)
        // The confirm label shows the count of current picks in parentheses.
        assertEquals(selector.getString(R.string.confirm) + "(2)", confirm.text.toString())
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("todo", "done"), picked?.map { it.id })
        // Confirming also removes the selector.
        assertTrue(navHost.childFragmentManager.fragments.none { it === selector })
    }

    private companion object {
        /**
         * Id given to the activity's content frame and used for the nav host and the host
         * fragment.
         */
        const val CONTENT = 0x7f0f0021
    }
}
