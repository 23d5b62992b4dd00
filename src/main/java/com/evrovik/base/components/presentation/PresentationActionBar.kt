/*
 * Builds a search, sort and filter bar for a fragment and connects it to a
 * PresentationActionBarViewModel. The bar view is inflated from the fragment's context, and its
 * child views are looked up from it by id, each through lifecycleLazy tied to the fragment view
 * lifecycle that this class exposes as its own. Callers add the bar to an AppBarLayout and then
 * call bind. bind sets up keyboard handling for the search field and the sort button, and observes
 * the keyword and filter conditions. Filter conditions drive a count badge on the filter icon and
 * set what the filter click opens.
 */
package com.evrovik.base.components.presentation

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.evrovik.base.R
import com.evrovik.base.databinding.LayoutPresentationActionBarBinding
import com.evrovik.base.property.filter.PropertyFilterAdapter
import com.evrovik.base.property.filter.propertyFilter
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.hideKeyboard
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha
import com.evrovik.base.widgets.SearchBar

/**
 * lifecycle reads fragment.viewLifecycleOwner, which throws when the fragment has no view, so
 * members must only be used between the fragment's view creation and destruction.
 */
open class PresentationActionBar(private val fragment: Fragment) : LifecycleOwner {

    override val lifecycle: Lifecycle
        get() = fragment.viewLifecycleOwner.lifecycle

    /**
     * The bar is inflated without a parent, so it has no layout params until addToAppBarLayout
     * supplies them.
     */
    open val actionBar: LinearLayout by lifecycleLazy {
        LayoutPresentationActionBarBinding.inflate(LayoutInflater.from(fragment.context)).root
    }
    /**
     * Each child lookup can yield null, for example when an overriding actionBar lacks the id, so
     * every use goes through a safe call and that feature is simply left unwired.
     */
    open val searchBar: SearchBar? by lifecycleLazy {
        actionBar.findViewById(com.evrovik.base.R.id.search_bar)
    }
    open val sort: ImageView? by lifecycleLazy {
        actionBar.findViewById(com.evrovik.base.R.id.sort)
    }
    open val filterIcon: ImageView? by lifecycleLazy {
        actionBar.findViewById(com.evrovik.base.R.id.filter_icon)
    }
    open val filter: FrameLayout? by lifecycleLazy {
        actionBar.findViewById(com.evrovik.base.R.id.filter)
    }

    /**
     * The bar is added at full width with scroll and enter-always flags, so it scrolls away with
     * content and comes back on any downward scroll.
     */
    fun addToAppBarLayout(appBarLayout: AppBarLayout) {
        val params = AppBarLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        appBarLayout.addView(actionBar, params)
    }

    /**
     * Each call registers new observers on the view lifecycle, so calling it twice for one view
     * runs every observer twice per change.
     */
    fun bind(
        viewModel: PresentationActionBarViewModel,
        propertyFilterAdapter: PropertyFilterAdapter,
        showSort: Boolean = true,
        onSortClick: () -> Unit = {}
    ) {
        searchBar?.showDividerLine(false)
        searchBar?.binding?.searchEditText?.let { searchEditText ->
            searchEditText.doOnImeChanged { isIme ->
                if (!isIme) {
                    // When the callback reports false, any committed keyword replaces the
                    // uncommitted typing. With no committed keyword, typing "abc" without
                    // searching leaves "abc" shown in the muted color.
                    searchEditText.clearFocus()
                    val value = searchEditText.text.toString()
                    if (viewModel.keyword.value.isNullOrEmpty()) {
                        // Without a committed keyword, show the typed text muted
                        val sb = SpannableStringBuilder()
                        sb.append(spannableString(value, ForegroundColorSpan(colorRes(R.color.text_muted_2))))
                        searchEditText.setText(sb)
                    } else {
                        searchEditText.setText(viewModel.keyword.value)
                    }
                } else {
                    // Setting the plain string drops the muted span from earlier, and moving the
                    // cursor to the end lets editing resume after the existing text.
                    searchEditText.setText(searchEditText.text.toString())
                    searchEditText.setSelection(searchEditText.text.toString().length)
                }
            }
            searchEditText.imeOptions = EditorInfo.IME_ACTION_SEARCH
            searchEditText.setSingleLine()
            // The listener returns true for every action id, so no editor action falls through to
            // default handling; only the search action commits the text, empty text included.
            searchEditText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.search(searchEditText.text.toString())
                    hideKeyboard(searchEditText)
                }
                true
            }
        }
        if (showSort) {
            sort?.let { sort ->
                visible(sort)
                sort.setOnClickListener {
                    onSortClick.invoke()
                }
            }
        } else {
            sort?.let {
                gone(it)
            }
        }
        // Empty keywords are skipped, so the field keeps whatever text it already shows.
        viewModel.keyword.observe(fragment.viewLifecycleOwner) { keyword ->
            if (keyword.isNotEmpty()) {
                searchBar?.binding?.searchEditText?.setText(keyword)
            }
        }
        viewModel.conditionsWithLogic.observe(fragment.viewLifecycleOwner) {
            val (conditions, logic) = it
            filterIcon?.let { filterIcon ->
                OneShotPreDrawListener.add(filterIcon) {
                    removeBadge()
                    if (conditions.isNotEmpty()) {
                        val badgeDrawable = BadgeDrawable.create(fragment.requireContext())
                        badgeDrawable.badgeGravity = BadgeDrawable.TOP_END
                        badgeDrawable.backgroundColor =
                            withAlpha(colorRes(R.color.blue_500), 0.2f)
                        badgeDrawable.horizontalOffset = dp(2)
                        badgeDrawable.verticalOffset = dp(2)
                        badgeDrawable.badgeTextColor = colorRes(R.color.blue_500)
                        badgeDrawable.number = conditions.size
                        filterIcon.setTag(R.id.badge, badgeDrawable)
                        BadgeUtils.attachBadgeDrawable(badgeDrawable, filterIcon)
                    }
                }
            }
            // The listener is replaced on each emission, so a click always opens the filter with
            // the most recently emitted conditions and logic.
            filter?.setOnClickListener {
                fragment.propertyFilter(conditions, logic, propertyFilterAdapter)
            }
        }
    }

    /**
     * The badge is found through the view tag set when it was attached, and the tag is cleared
     * afterward so a later call finds no stale badge.
     */
    private fun removeBadge() {
        filterIcon?.let { filterIcon ->
            val badge: BadgeDrawable? = filterIcon.getTag(R.id.badge) as? BadgeDrawable
            BadgeUtils.detachBadgeDrawable(badge, filterIcon)
            filterIcon.setTag(R.id.badge, null)
        }
    }
}
