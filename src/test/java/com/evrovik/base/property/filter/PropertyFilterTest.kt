/*
 * Exercises propertyFilter under Robolectric, called from a plain fragment inside a
 * NavHostFragment. The stub Adapter offers two properties and records every callback. The test
 * opens the filter with two conditions, one of which names a property the adapter does not offer,
 * and polls until PropertyFilterFragment shows its rows. It then checks the single row's text and
 * logic label, taps the sure button and checks what reaches the callback.
 */
package com.evrovik.base.property.filter

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.R
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.authRecord
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.property.NewValueGetter
import com.evrovik.base.property.PropertyComponentGenerator
import com.evrovik.base.property.PropertyItemContentMeta
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PropertyFilterTest {

    /**
     * A fragment with only an empty FrameLayout, used to call propertyFilter from inside the
     * NavHostFragment.
     */
    class HostFragment : Fragment() {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, state: android.os.Bundle?): View =
            FrameLayout(requireContext())
    }

    /**
     * The generators return objects that override only property, relying on the interface for
     * everything else. callback appends every call, so the test sees both how many calls were made
     * and what each one carried.
     */
    private class Adapter(private val properties: List<Property>) : PropertyFilterAdapter {
        val results = mutableListOf<Pair<List<Condition>?, ConditionLogic>>()
        override fun createNewValueGetterGenerator(property: Property, operation: Operation, parent: ViewGroup) =
            object : PropertyComponentGenerator<NewValueGetter<*>> { override val property = property }
        override fun createContentGenerator(property: Property, operation: Operation) =
            object : PropertyComponentGenerator<PropertyItemContentMeta> { override val property = property }
        override fun callback(conditions: List<Condition>?, logic: ConditionLogic) { results += conditions to logic }
        override suspend fun getProperties() = properties
    }

    /**
     * Each call advances the main looper by one second of virtual time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun listsTheConditionsOfTheFilterAndReturnsThemOnSure() {
        startAuthFramework()
        val record = authRecord("u1", "token")
        runBlocking(Dispatchers.IO) { setCurrentAuthRecord(record) }
        // The record is set on an IO thread and awaited before any UI is built.
        awaitCachedRecord(record)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = CONTENT })
        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(CONTENT, navHost).commitNow()
        val host = HostFragment()
        // The host fragment goes into the child manager of navHost under the same container id
        // CONTENT, so the filter's fragment is looked for among navHost's children.
        navHost.childFragmentManager.beginTransaction().add(CONTENT, host).commitNow()

        val points = Property("points", "Story points", "points", "points", PropertyType.NUMBER.value, "p1", "w1")
        val title = Property("title", "Title", "title", "title", PropertyType.TEXT.value, "p2", "w1")
        val adapter = Adapter(listOf(points, title))
        // A GTE condition on "points" with [3], and a CONTAIN condition on "gone", which is not
        // among the adapter's properties.
        val conditions = listOf(Condition(Operation.GTE.key, "points", listOf(3)), Condition(Operation.CONTAIN.key, "gone", listOf("x")))
        host.propertyFilter(conditions, ConditionLogic.OR, adapter)
        var rows: RecyclerView? = null
        repeat(9000) {
            idle()
            val dialog = navHost.childFragmentManager.fragments.filterIsInstance<PropertyFilterFragment>().singleOrNull()
            rows = dialog?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.childCount > 0 }
            if (rows != null) return@repeat
            Thread.sleep(10)
        }

        // The condition on a property no longer offered is dropped; the first row reads WHEN.
        val row = rows!!.getChildAt(0)
        assertEquals(1, rows!!.childCount)
        // Runs of whitespace are collapsed to single spaces, so the check depends only on the
        // words of the row title.
        assertEquals("Story points " + Operation.GTE.title, row.findViewById<TextView>(R.id.title).text.toString().replace(Regex("\\s+"), " "))
        // The first row reads WHEN even though the filter was opened with OR.
        assertEquals(ConditionLogic.WHEN.title, row.findViewById<TextView>(R.id.logic_title).text.toString())

        val dialog = navHost.childFragmentManager.fragments.filterIsInstance<PropertyFilterFragment>().single()
        dialog.requireView().findViewById<View>(R.id.sure_button).performClick()
        idle()
        // Compared as JSON: a condition's data is the property's value object.
        assertEquals(listOf(listOf(Condition(Operation.GTE.key, "points", listOf(3)).toString()) to ConditionLogic.OR),
            adapter.results.map { (sent, logic) -> sent?.map { it.toString() } to logic })
    }

    private companion object {
        /**
         * The view id of the activity's content frame, also used as the container id for both
         * fragments.
         */
        const val CONTENT = 0x7f0f0013
    }
}
