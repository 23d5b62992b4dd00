/*
 * Exercises PagerFragment with a two-page view model, where each PagerData becomes a tab with a
 * title and a count badge, plus a TitlePage in the view pager. The tests set the view model's
 * LiveData and idle the main looper so the fragment's observers rebuild the tabs. They then check
 * the tab titles, the badge and page switching. They also check that a new title keeps the live
 * page and that a shorter list shrinks both the tabs and the adapter.
 */
package com.evrovik.base.widgets

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import com.evrovik.base.R
import com.elnonia.common.Elnonia
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PagerFragmentTest {

    class TwoPagesViewModel : PagerViewModel() {
        override val pagers = MutableLiveData(listOf(PagerData("todo", "To do"), PagerData("done", "Done")))
    }

    class TitlePage : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            TextView(requireContext()).apply { text = requireArguments().getString("title") }
    }

    class TwoPagesFragment : PagerFragment<TwoPagesViewModel>() {
        override val viewModel by viewModels<TwoPagesViewModel>()
        /**
         * Each page is a fresh TitlePage that shows its own title.
         */
        override val pagerDataToFragment: (PagerData) -> Fragment = { data ->
            TitlePage().apply { arguments = Bundle().apply { putString("title", data.title) } }
        }
    }

    @Test
    fun showsATabPerPageWithItsCountAndSwitchesPages() {
        Elnonia.install(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pager = TwoPagesFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, pager).commitNow()
        // Counts are looked up by page key, so "done" sets the badge on the second tab.
        pager.viewModel.getLivePagerCount("done").value = "3"
        val looper = shadowOf(Looper.getMainLooper())
        // One idle second lets the LiveData observers and the pager's fragment transactions run.
        looper.idleFor(Duration.ofSeconds(1))

        val tabs = pager.tabLayout!!
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.title).text.toString() }
        assertEquals(listOf("To do", "Done"), titles)
        val badge = tabs.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.count)
        assertEquals(View.VISIBLE to "3", badge.visibility to badge.text.toString())

        tabs.getTabAt(1)!!.select()
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(1, pager.viewPager!!.currentItem)
        // Only the selected page is resumed, so filtering on isResumed picks the one on screen.
        val shown = pager.childFragmentManager.fragments.filterIsInstance<TitlePage>().filter { it.isResumed }
        assertEquals(listOf("Done"), shown.map { (it.requireView() as TextView).text.toString() })
    }

    @Test
    fun aNewTitleKeepsThePagesAndAShorterListDropsTheTabs() {
        Elnonia.install(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pager = TwoPagesFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, pager).commitNow()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(1))
        // Kept so the test can show the same page object is still live after the titles change.
        val page = pager.childFragmentManager.fragments.filterIsInstance<TitlePage>().single { it.isResumed }

        pager.viewModel.pagers.value = listOf(PagerData("todo", "To do 4"), PagerData("done", "Done"))
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("To do 4", pager.tabLayout!!.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.title).text.toString())
        // The same instance is still resumed: a title change updates the tab without recreating
        // the page fragments.
        assertEquals(page, pager.childFragmentManager.fragments.filterIsInstance<TitlePage>().single { it.isResumed })

        pager.viewModel.pagers.value = listOf(PagerData("done", "Done"))
        looper.idleFor(Duration.ofSeconds(1))
        // The tab layout and the adapter both follow the one-page list.
        assertEquals(1 to 1, pager.tabLayout!!.tabCount to pager.viewPager!!.adapter!!.itemCount)
    }
}
