/*
 * Shows a fragment as a dialog inside the current window. It is added to the child fragment
 * manager of the fragment that onGetParentFragment returns, in that fragment's container view, and
 * it draws a dimmed background behind a content view that subclasses supply. It removes itself
 * when the background is tapped or back is pressed. The enter animator fades the dim in and
 * records the colour it reaches in cachedBackgroundColor. That colour is saved with the colour and
 * alpha settings and reapplied in onViewCreated, so a recreated dialog is dimmed at once. onResume
 * and onPause switch the system bar icon appearance, and a lifecycle callback can run a block just
 * before the host activity saves its state.
 */
package com.evrovik.base.widgets.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentTransaction
import androidx.navigation.fragment.NavHostFragment
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentSameWindowDialogBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.blendColor
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.findParentFragment
import com.evrovik.base.tools.withAlpha
import com.elnonia.common.ActivityLifecycleCallbacks

open class SameWindowDialogFragment : Fragment() {
    private val binding by FragmentViewBindingProperty(FragmentSameWindowDialogBinding::class.java, null)
    open var backgroundColor: Int = Color.BLACK
    open var backgroundAlpha: Float = 0.6f
    /**
     * Int.MIN_VALUE means no dim colour has been recorded yet; only the enter animator writes a
     * real value here.
     */
    private var cachedBackgroundColor = Int.MIN_VALUE

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(BACKGROUND_COLOR, backgroundColor)
        outState.putFloat(BACKGROUND_ALPHA, backgroundAlpha)
        outState.putInt(CACHED_BACKGROUND_COLOR, cachedBackgroundColor)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each key is read with an out-of-range default, so a missing key leaves the current field
        // value alone. Float.MIN_VALUE is the smallest positive float, so only a saved alpha of
        // exactly that value would be ignored.
        if (savedInstanceState != null) {
            val backgroundColor = savedInstanceState.getInt(BACKGROUND_COLOR, Int.MIN_VALUE)
            if (backgroundColor != Int.MIN_VALUE) {
                this@SameWindowDialogFragment.backgroundColor = backgroundColor
            }

            val backgroundAlpha = savedInstanceState.getFloat(BACKGROUND_ALPHA, Float.MIN_VALUE)
            if (backgroundAlpha != Float.MIN_VALUE) {
                this@SameWindowDialogFragment.backgroundAlpha = backgroundAlpha
            }

            val cachedBackgroundColor =
                savedInstanceState.getInt(CACHED_BACKGROUND_COLOR, Int.MIN_VALUE)
            if (cachedBackgroundColor != Int.MIN_VALUE) {
                this@SameWindowDialogFragment.cachedBackgroundColor = cachedBackgroundColor
            }
        }
        // The subclass builds its view with the content FrameLayout as parent, and that view
        // becomes the layout's first child, which getSameWindowDialogContent reads back.
        binding.sameWindowDialogContentLayout.let { it.addView(onCreateContentView(it)) }
        return binding.root
    }

    open fun onCreateContentView(parent: ViewGroup): View {
        return View(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.sameWindowDialogBackground.apply {
            setOnClickListener {
                dismiss()
            }

            // Restore the dimmed background right away after recreation
            if (cachedBackgroundColor != Int.MIN_VALUE) {
                setBackgroundColor(cachedBackgroundColor)
                // This applies the cached dim colour to the bar icons too, because onResume may
                // not have run yet after recreation.
                setWindowInsets(cachedBackgroundColor)
            }
        }
    }

    /**
     * Both directions animate a 0 to 1 fraction over 200 ms and set backgroundColor with alpha
     * backgroundAlpha times that fraction; for example, at the default 0.6, halfway gives alpha
     * 0.3. transit and nextAnim are not consulted. Only the enter animation updates
     * cachedBackgroundColor, so after a close it still holds the fully dimmed colour.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        if (enter) {
            return ValueAnimator.ofFloat(0f, 1f).also {
                it.duration = 200
                it.interpolator = AccelerateDecelerateInterpolator()

                it.addUpdateListener { animator ->
                    val color = backgroundColor.withAlpha(backgroundAlpha * (animator.animatedValue as Float))
                    binding.sameWindowDialogBackground.setBackgroundColor(color)
                    this.cachedBackgroundColor = color
                }
            }
        } else {
            return ValueAnimator.ofFloat(1f, 0f).also {
                it.duration = 200
                it.interpolator = AccelerateDecelerateInterpolator()

                it.addUpdateListener { animator ->
                    binding.sameWindowDialogBackground.setBackgroundColor(
                        backgroundColor.withAlpha(
                            backgroundAlpha * (animator.animatedValue as Float)
                        )
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The bar icons follow white blended with the dim colour at backgroundAlpha, rather than
        // the raw backgroundColor.
        val finalColor = colorRes(R.color.white).blendColor(backgroundColor, backgroundAlpha)
        setWindowInsets(finalColor)
    }

    override fun onPause() {
        super.onPause()
        // White has an HSV value of 1, so leaving the dialog asks for light-appearance bars.
        setWindowInsets(colorRes(R.color.white))
    }

    internal fun setWindowInsets(finalColor: Int, statusBar: Boolean = true, navigationBar: Boolean = true) {
        val hsv = FloatArray(3).apply {
            Color.colorToHSV(finalColor, this)
        }
        // The HSV value (brightness) decides the result: pure white (1.0) counts as light and asks
        // for dark bar icons, while pure black (0.0) does not.
        val lightColor = hsv[2] > 0.6f
        @Suppress("DEPRECATION")
        view?.let { ViewCompat.getWindowInsetsController(it) }?.let {
            if (statusBar) it.isAppearanceLightStatusBars = lightColor
            if (navigationBar) it.isAppearanceLightNavigationBars = lightColor
        }
    }

    /**
     * The id of this view is used as the add() container id, so the parent's root view needs an id
     * that the parent's child fragment manager can resolve.
     */
    open fun onGetContainerView(parentFragment: Fragment): View? = parentFragment.view

    open fun show(fromFragment: Fragment, tag: String? = null, addToBackStack: Boolean = false) {
        // Without a tag, a random UUID string is used, so untagged shows never collide; a given
        // tag that is already present in the child manager makes show do nothing.
        val dialogTag = tag ?: java.util.UUID.randomUUID().toString()

        onGetParentFragment(fromFragment)?.let { fragment ->
            onGetContainerView(fragment)?.let { targetContainer ->
                val containerId = targetContainer.id

                fragment.childFragmentManager.let { childFragmentManager ->
                    if (childFragmentManager.findFragmentByTag(dialogTag) == null) {
                        childFragmentManager.beginTransaction().apply {
                            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)

                            // The arguments are copied into a fresh bundle carrying the dialog tag
                            // under UUID, so the fragment can read its own tag back from its
                            // arguments.
                            val arguments = arguments ?: Bundle()
                            Bundle().apply {
                                putAll(arguments)
                                putString(UUID, dialogTag)
                                this@SameWindowDialogFragment.arguments = this
                            }

                            add(containerId, this@SameWindowDialogFragment, dialogTag)
                            if (addToBackStack == true) {
                                addToBackStack(dialogTag)
                            }
                            commit()
                        }
                    }
                }
            }
        }
    }

    open fun dismiss() {
        (view?.parent as? ViewGroup).let {
            if (it is FragmentContainerView) {
                // Clears the container's private drawDisappearingViewsFirst flag (named
                // mDrawDisappearingViewsFirst in fragment 1.3) by reflection so the removed view is
                // not drawn beneath the remaining views during the close transition.
                val field = FragmentContainerView::class.java.declaredFields.first {
                    // first() throws NoSuchElementException if neither field name exists in the
                    // fragment library in use.
                    it.name == "drawDisappearingViewsFirst" || it.name == "mDrawDisappearingViewsFirst"
                }
                field.isAccessible = true
                field.set(it, false)
            }
        }

        // This removes the fragment through the parent's child manager with a close transition; if
        // parentFragment is null, nothing is removed.
        parentFragment?.childFragmentManager?.beginTransaction()?.apply {
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            remove(this@SameWindowDialogFragment)
            commit()
        }
    }

    /**
     * This is open so subclasses can handle back differently, for example by ignoring it; the
     * default closes the dialog.
     */
    open fun onBackPressed() {
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The callback is tied to this fragment's lifecycle, so it is active only while the
        // fragment is started and is removed when the fragment is destroyed. Being added last, it
        // is offered back presses before earlier callbacks.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 屏蔽下层 NavHostFragment
                onBackPressed()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun onGetParentFragment(fromFragment: Fragment): Fragment? {
        return fromFragment.findParentFragment(NavHostFragment::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Removing with commitAllowingStateLoss just before the activity saves its state keeps the
     * dialog out of the saved fragment state, so it is not restored on recreation.
     */
    fun removeSelfPreActivitySaveInstance() {
        doOnPreActivitySaveInstance {
            parentFragment?.childFragmentManager?.beginTransaction()?.apply {
                remove(this@SameWindowDialogFragment)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * The block runs at most once, at the host activity's next pre-save. If the application
     * context is not an Application, nothing is registered and the block never runs.
     */
    fun doOnPreActivitySaveInstance(block: () -> Unit) {
        (context?.applicationContext as? Application).let {
            if (it != null) {
                val hostActivity = activity
                val callback = object : ActivityLifecycleCallbacks() {
                    override fun onActivityDestroyed(activity: Activity) {
                        // Also unregisters once the host activity is gone without saving state.
                        if (activity == hostActivity) {
                            it.unregisterActivityLifecycleCallbacks(this)
                        }
                        super.onActivityDestroyed(activity)
                    }

                    override fun onActivityPreSaveInstanceState(activity: Activity, outState: Bundle) {
                        // Fires only for this fragment's activity, and unregisters itself once it
                        // has run or once that activity is destroyed.
                        if (activity == this@SameWindowDialogFragment.activity) {
                            block()
                            it.unregisterActivityLifecycleCallbacks(this)
                        }
                        super.onActivityPreSaveInstanceState(activity, outState)
                    }
                }
                it.registerActivityLifecycleCallbacks(callback)
            }
        }
    }

    /**
     * This returns the view added from onCreateContentView, or null when the fragment has no view.
     */
    fun getSameWindowDialogContent(): View? {
        return view?.findViewById<FrameLayout>(R.id.same_window_dialog_content_layout)?.getChildAt(0)
    }

    companion object {
        /**
         * This key is public so other code can read a shown dialog's tag from its arguments.
         */
        const val UUID = "com.evrovik.base.widgets.SameWindowDialogFragment.uuid"
        private const val BACKGROUND_COLOR = "com.evrovik.base.widgets.SameWindowDialogFragment.backgroundColor"
        private const val BACKGROUND_ALPHA = "com.evrovik.base.widgets.SameWindowDialogFragment.backgroundAlpha"
        private const val CACHED_BACKGROUND_COLOR = "com.evrovik.base.widgets.SameWindowDialogFragment.cachedBackgroundColor"
    }
}
