/*
 * Runs a global search screen: a search bar, a row of history chips, and a tabbed pager with one
 * search fragment per domain. Submitting from the keyboard or tapping a history chip both go
 * through search(), which starts the search in the view model and saves the keyword. The view
 * model's contentState LiveData picks the layout state of the content area. Emptying the field or
 * receiving an empty history both call setContentState.
 */
package com.evrovik.search

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.R
import com.evrovik.agile.AgileSearchFragment
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.doOnFocusChanged
import com.evrovik.base.tools.init
import com.evrovik.base.tools.showKeyboard
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerFragment
import com.evrovik.databinding.FragmentGlobalSearchBinding
import com.evrovik.discuss.DiscussSearchFragment
import com.evrovik.ship.IdeaSearchFragment
import com.evrovik.ship.TicketSearchFragment
import com.evrovik.wiki.WikiSearchFragment

class GlobalSearchFragment : PagerFragment<GlobalSearchViewModel>() {
    private val binding: FragmentGlobalSearchBinding by FragmentViewBindingProperty(
        FragmentGlobalSearchBinding::class.java,
        null,
    )

    /**
     * Scoped to this fragment, so it outlives view recreation, and the observers below are
     * re-attached to each new view.
     */
    override val viewModel: GlobalSearchViewModel by viewModels()
    override val rootView: LinearLayout by lazy { binding.root }
    override val tabLayout: TabLayout by lazy { binding.content.tabLayout }
    override val viewPager: ViewPager2 by lazy { binding.content.viewPager }
    /**
     * Each tab's key is a string resource id. Any key not listed gets a bare Fragment, so the
     * pager still has a page for it.
     */
    override val pagerDataToFragment: (PagerData) -> Fragment = {
        when (it.key) {
            R.string.global_search_tab_work_item -> AgileSearchFragment()
            R.string.global_search_tab_page -> WikiSearchFragment()
            R.string.global_search_tab_idea -> IdeaSearchFragment()
            R.string.global_search_tab_ticket -> TicketSearchFragment()
            R.string.global_search_tab_discuss -> DiscussSearchFragment()
            else -> Fragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both transitions slide along the X axis: forward when the screen is entered and backward
        // when it is popped.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because of this local, an unqualified binding inside the scope functions below means the
        // fragment's binding. The search bar's own binding therefore has to be written as
        // this.binding.
        val binding = this.binding
        binding.toolbar.run {
            applySystemBars(EdgeToEdge.MARGIN_TOP)
            init()
        }
        binding.searchBar.run {
            setHint(stringRes(R.string.search))

            this.binding.searchEditText.run {
                // Focus and the keyboard are requested when the view is created, so the user can
                // type straight away.
                requestFocus()
                showKeyboard()
                imeOptions = EditorInfo.IME_ACTION_SEARCH
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Null text is turned into an empty string, so search can receive "" and
                        // passes it on unchanged.
                        search(text?.toString().orEmpty())
                    }

                    // Returning false leaves the editor action unconsumed, so the default IME
                    // handling still runs after the search.
                    false
                }

                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // This runs for every edit, including setText from a history chip. Only a
                        // null or empty result resets the content state.
                        if (s.isNullOrEmpty()) viewModel.setContentState()
                    }
                })

                // Hide the soft keyboard once the search field loses focus
                doOnFocusChanged {
                    // The keyboard is hidden only when focus is lost; gaining focus does nothing
                    // here.
                    if (!it) {
                        val imm = this.context
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(windowToken, 0)
                    }
                }
            }
        }

        binding.content.run {
            // Loads the layout states that setState switches between. Each contentState value is
            // used as a state id.
            root.loadLayoutDescription(R.xml.global_search_content_states)
            viewModel.apply {
                contentState.observe(viewLifecycleOwner) {
                    root.setState(it, 0, 0)
                }

                // Asks for confirmation first; history is cleared only from the positive action.
                deleteSearchHistory.setOnClickListener {
                    alter(stringRes(R.string.sure_delete_search_history),
                        onPositive = { clearSearchHistory() })
                }

                histories.observe(viewLifecycleOwner) {
                    // The chip group is rebuilt from scratch on every emission, so chips from
                    // earlier lists never pile up.
                    historyChipGroup.removeAllViews()
                    it.forEach { string ->
                        val chip = Chip(requireContext())
                        chip.text = string
                        chip.isChipIconVisible = false
                        chip.setOnClickListener {
                            binding.searchBar.binding.searchEditText.run {
                                // Focus is cleared before setText, so the focus listener hides the
                                // keyboard before the search runs.
                                clearFocus()
                                setText(string)
                                search(string)
                            }
                        }
                        historyChipGroup.addView(chip)
                    }

                    // An empty history list also falls back to the content state.
                    if (it.isEmpty()) setContentState()
                }
            }
        }
    }

    /**
     * The search runs first and the keyword is saved second. Every path, chip taps included, saves
     * the keyword again.
     */
    private fun search(keyword: String) {
        viewModel.search(keyword)
        viewModel.saveSearchHistory(keyword)
    }

    companion object {
        /**
         * Returns a fixed URI that other screens can use to navigate here.
         */
        fun deepLink(): Uri {
            return Uri.parse("evrovik://search")
        }
    }
}
