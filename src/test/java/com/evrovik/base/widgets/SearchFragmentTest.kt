/*
 * Checks that a SearchFragment subclass lists the matching rows as the user types.
 * CitySearchViewModel filters a fixed city list in search and posts the result. CitySearchFragment
 * binds the recycler view to the view model and refills the rows on each posted list. The test
 * sets up a signed-in auth record first, then types into the search bar and polls the main looper
 * for the two matching rows.
 */
package com.evrovik.base.widgets

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import com.evrovik.base.auth.authRecord
import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.elnonia.common.default
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    /**
     * The key is the city name, so each city is one distinct row.
     */
    class CityRow(private val name: String) : ItemDefinition {
        override fun key() = name
        override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(name))
        /**
         * A fixed height gives each row a size, so the recycler view lays out its children.
         */
        override fun viewCreator(): (ViewGroup) -> View = { TextView(it.context).apply { height = 60 } }
        override fun bind(itemView: View) {
            (itemView as TextView).text = name
        }
    }

    /**
     * The RecyclerViewViewModel members come from default() by delegation, so only search is
     * written here.
     */
    class CitySearchViewModel : SearchViewModel(), RecyclerViewViewModel by default() {
        val results = MutableLiveData<List<String>>()
        override fun search(keyword: String) {
            // postValue may be called from any thread. "ber" matches Berlin and Bern, ignoring
            // case, but not Madrid.
            results.postValue(listOf("Berlin", "Bern", "Madrid").filter { it.contains(keyword, ignoreCase = true) })
        }
    }

    class CitySearchFragment : SearchFragment<CitySearchViewModel>() {
        override val viewModel by viewModels<CitySearchViewModel>()

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            binding.recyclerView.bind(viewModel, this)
            viewModel.results.observe(viewLifecycleOwner) { cities ->
                binding.recyclerView.data.clear()
                cities.forEach { binding.recyclerView.data.add(CityRow(it)) }
                binding.recyclerView.notifyChanged()
            }
        }
    }

    @Test
    fun showsTheResultsForTheTypedKeyword() {
        startAuthFramework()
        val record = authRecord("u1", "token")
        // The record is stored on the IO dispatcher and waited for, and awaitCachedRecord waits
        // until it is cached, all before the fragment exists.
        runBlocking(Dispatchers.IO) { setCurrentAuthRecord(record) }
        awaitCachedRecord(record)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = CitySearchFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()

        // Typing into the bar's edit text is what starts the search.
        page.requireView().findViewById<SearchBar>(com.evrovik.base.R.id.search_bar).binding.searchEditText.setText("ber")
        val list = page.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.evrovik.base.R.id.recycler_view)
        // Each round runs pending main-thread work and then sleeps 10 ms so results posted from
        // other threads can arrive; the count of 9000 bounds the wait.
        repeat(9000) {
            looper.idle()
            if (list.childCount == 2) return@repeat
            Thread.sleep(10)
        }
        assertEquals(listOf("Berlin", "Bern"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
    }
}
