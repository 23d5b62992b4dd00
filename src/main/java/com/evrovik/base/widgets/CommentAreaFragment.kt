/*
 * Hosts a tabbed pager of comment pages inside a bottom sheet, which it reaches through the
 * CoordinatorLayout params of the root view's parent. A sheet callback records each state and
 * slide offset into fields that survive recreation, then reapplies them. The title group shows
 * only while the sheet is not expanded, the title cross-fades with the tabs as the sheet slides,
 * and a back callback collapses the sheet while it is expanded. A locate target read from the
 * arguments is handed to each page; when its type is comment, the sheet expands once the view
 * model's permitOpen emits.
 */
package com.evrovik.base.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.evrovik.base.R
import com.evrovik.base.comment.CommentPagerFragment
import com.evrovik.base.databinding.FragmentCommentAreaBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.all
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.getColorWithAlpha
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.tintDrawable
import com.evrovik.base.tools.visible
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONObject

abstract class CommentAreaFragment<T: CommentAreaViewModel> : PagerFragment<T>() {

    private val binding by FragmentViewBindingProperty(FragmentCommentAreaBinding::class.java, null)

    // Hands the pending locate target on to every page
    override val pageInitListener: (page: Fragment) -> Unit = { fragment ->
        fragment.arguments = (fragment.arguments ?: Bundle()).apply {
            // locateTo stays null until onViewCreated copies it from the arguments, so a page
            // initialised before that gets a null entry under this key.
            putString("com.evrovik.base.Constants.locateTo", locateTo)
        }
    }

    /**
     * Last sheet state reported by the behavior or restored from saved state; null until either
     * happens, and the UI is left alone while it is null.
     */
    private var savedBottomBehaviorState: Int? = null

    /**
     * Last slide offset, kept and restored like the state so the fade can be reapplied to a
     * recreated view.
     */
    private var savedBottomBehaviorSlideOffset: Float? = null

    /**
     * Resolved once, on first use in onViewCreated; if the root's parent has no
     * BottomSheetBehavior then, this stays null and no back handling is registered. It starts
     * disabled and is enabled only by setBottomSheetAreaByState while the sheet is expanded.
     */
    private val backPressedCallback by lazy {
        getBottomBehavior()?.let { behavior ->
            object : OnBackPressedCallback(false) {
                override fun handleOnBackPressed() {
                    if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        // Disabling at once lets the next back press reach other handlers without
                        // waiting for the state callback to report the collapse.
                        isEnabled = false
                    }
                }
            }
        }
    }

    /**
     * Keeps the raw locate string after its argument is removed, so pages initialised later still
     * receive it.
     */
    private var locateTo: String? = null

    /**
     * Only takes effect if called before onViewCreated, which is where the argument is read and
     * then removed.
     */
    fun addLocateTo(locateTo: String?) {
        arguments = (arguments ?: Bundle()).apply {
            putString("com.evrovik.base.Constants.locateTo", locateTo)
        }
    }

    override val tabLayout: TabLayout
        get() = binding.tabLayout

    override val viewPager: ViewPager2
        get() = binding.viewPager

    /**
     * The behavior belongs to the parent's layout params, so this returns null until the root is
     * attached under a CoordinatorLayout child that uses a BottomSheetBehavior.
     */
    private fun getBottomBehavior() = (binding.root.parent as? ViewGroup)?.layoutParams.let {
        (it as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<View>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The containsKey check keeps a missing key from being read as getInt's default of 0,
        // which would look like a real state.
        savedInstanceState?.takeIf { it.containsKey("bottomSheetBehaviorState") }?.getInt("bottomSheetBehaviorState")?.let {
            savedBottomBehaviorState = it
        }

        savedInstanceState?.takeIf { it.containsKey("bottomSheetBehaviorSlideOffset") }?.getFloat("bottomSheetBehaviorSlideOffset")?.let {
            savedBottomBehaviorSlideOffset = it
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Nothing is written while a field is null, so a restore leaves it null too.
        savedBottomBehaviorState?.let {
            outState.putInt("bottomSheetBehaviorState", it)
        }

        savedBottomBehaviorSlideOffset?.let {
            outState.putFloat("bottomSheetBehaviorSlideOffset", it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.indicator?.let {
            it.background = tintDrawable(
                requireContext(),
                R.drawable.shape_bottom_sheet_indicator,
                getColorWithAlpha(0.5f, R.color.base_5.colorRes())
            )
        }

        // Tapping the title field expands the sheet and asks each CommentPagerFragment among the
        // child fragments to open its comment input.
        binding.titleEditText?.setOnClickListener {
            getBottomBehavior()?.state = BottomSheetBehavior.STATE_EXPANDED
            childFragmentManager.fragments.forEach {
                if (it is CommentPagerFragment) {
                    it.openComment()
                }
            }
        }

        binding.titleComment?.setOnClickListener {
            getBottomBehavior()?.state = BottomSheetBehavior.STATE_EXPANDED
        }

        return binding.root
    }

    /**
     * Any state other than expanded, dragging included, hides the keyboard and shows the title
     * group. Expanded hides the title group and is the only state that enables the back callback.
     */
    fun setBottomSheetAreaByState() {
        savedBottomBehaviorState?.let { state ->
            if (state != BottomSheetBehavior.STATE_EXPANDED) {
                ViewCompat.getWindowInsetsController(binding.root)?.hide(WindowInsetsCompat.Type.ime())
                binding.titleGroup?.let {
                    if (it.visibility == View.GONE) {
                        it.visible()
                    }
                }
            }

            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                binding.titleGroup?.gone()
            }

            backPressedCallback?.isEnabled = state == BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * The title fades out as the tabs and pager fade in; an offset of 0.25 gives the title alpha
     * 0.75 and the tabs and pager 0.25.
     */
    fun setBottomSheetAreaAlphaBySlideOffset() {
        savedBottomBehaviorSlideOffset?.let { slideOffset ->
            with(binding) {
                titleGroup?.all {
                    it.alpha = 1 - slideOffset
                }
                tabLayout.alpha = slideOffset
                viewPager.alpha = slideOffset
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the dispatcher drops the callback when the view is
        // destroyed.
        backPressedCallback?.let {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it)
        }

        // The callback writes the saved fields first, because both apply methods read from them.
        getBottomBehavior()?.let {
            val callback = object: BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    savedBottomBehaviorState = newState
                    setBottomSheetAreaByState()
                }
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    savedBottomBehaviorSlideOffset = slideOffset
                    setBottomSheetAreaAlphaBySlideOffset()
                }
            }
            it.addBottomSheetCallback(callback)
            // The sheet slides on after this view is gone (its dialog hides it while closing), so the callback goes with the view.
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) it.removeBottomSheetCallback(callback)
            })

            // Reapplies any restored state and offset at once, so a recreated view matches the
            // sheet before any new event arrives.
            setBottomSheetAreaByState()
            setBottomSheetAreaAlphaBySlideOffset()
        }

        // A count below 1 hides the badge; 3 shows it with the text "3".
        viewModel.getCommentCount().observe(viewLifecycleOwner) {
            binding.titleCommentCount?.apply {
                if (it < 1) {
                    gone()
                } else {
                    visible()
                    text = "$it"
                }
            }
        }

        arguments?.getString("com.evrovik.base.Constants.locateTo")?.let {
            // locateTo is assigned before parsing, so pages get the target even if the JSON is
            // invalid. Any parse error is swallowed and skips the argument removal below.
            try {
                locateTo = it

                val json = JSONObject(it)
                val type = Parser(ParserData(JsonDsl(), json)).operation
                    .directReturn("type", String::class) ?: ""
                if (type == "comment") {
                    // The observer does not read the emitted value, and posting hands the expand
                    // to the root view's message queue instead of running it inside the observer.
                    viewModel.permitOpen.observe(viewLifecycleOwner) {
                        binding.root.post {
                            getBottomBehavior()?.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }
                }

                // Removing the argument keeps a later view of this fragment from handling the same
                // target again, while locateTo still holds it.
                arguments?.remove("com.evrovik.base.Constants.locateTo")
            } catch (e: Exception) {

            }
        }
    }
}
