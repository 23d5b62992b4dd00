/*
 * Hosts the sign-in navigation graph. On every destination change it animates a top gradient from
 * the old color to a new one and slides between two logo views to show the matching icon. Two
 * fields carry state between changes: randomBackgroundData holds the last pick, which the next
 * pick must differ from, and expectedPreviousDestination holds the destination under the top of
 * the back stack seen last time, which tells back from forward. The gradient drawable is built
 * during construction, so a first pick exists before onCreate and even the first destination
 * change animates.
 */
package com.evrovik.auth

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import androidx.core.view.WindowCompat
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.auth.databinding.ActivityAuthBinding
import com.evrovik.base.BaseActivity
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.init
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.evrovik.base.tools.withAlpha

class AuthActivity : BaseActivity() {

    private val binding: ActivityAuthBinding by lazy {
        ActivityAuthBinding.inflate(layoutInflater)
    }

    /**
     * Seven color/icon pairs; this must stay declared before topBackgroundDrawable, whose
     * initializer reads it through randomBackgroundData().
     */
    private val backgroundDataArray = arrayOf(
        BackgroundData(R.color.agile_color, R.drawable.icon_app_agile),
        BackgroundData(R.color.wiki_color, R.drawable.icon_app_wiki),
        BackgroundData(R.color.goals_color, R.drawable.icon_app_goals),
        BackgroundData(R.color.access_color, R.drawable.icon_app_access),
        BackgroundData(R.color.testhub_color, R.drawable.icon_app_testhub),
        BackgroundData(R.color.plan_color, R.drawable.icon_app_plan),
        BackgroundData(R.color.flow_color, R.drawable.icon_app_flow)
    )

    private var randomBackgroundData: BackgroundData? = null

    private var expectedPreviousDestination: NavDestination? = null

    /**
     * Built once and reused, because the animator below rewrites its colors on each frame.
     * Initializing it calls randomBackgroundData(), which sets the first pick, so
     * backgroundDataArray and randomBackgroundData must be declared above it: Kotlin runs property
     * initializers in order.
     */
    private val topBackgroundDrawable = run {
        val colors = intArrayOf(
            colorRes(randomBackgroundData().color).withAlpha(0.4f),
            Color.TRANSPARENT
        )
        GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors).apply {
            gradientType = GradientDrawable.LINEAR_GRADIENT
        }
    }

    // Picks a random background other than the current one and remembers it
    private fun randomBackgroundData(): BackgroundData {
        // With a current pick, it chooses from the other six, so two consecutive picks never
        // match; remove relies on data-class equality. With no pick yet, any of the seven can come
        // out.
        val data = randomBackgroundData?.let { current ->
            backgroundDataArray.toMutableList().apply {
                remove(current)
            }.random()
        } ?: let {
            backgroundDataArray.random()
        }
        randomBackgroundData = data
        return data
    }

    /**
     * The first element is appLogoA when it is VISIBLE, else appLogoB; the second is appLogoA when
     * it is GONE, else appLogoB. When exactly one logo is GONE, this gives the shown logo and then
     * the hidden one.
     */
    private fun transitionLogos(): Array<ImageView> {
        return arrayOf(
            if (binding.appLogoA.visibility == VISIBLE) binding.appLogoA else binding.appLogoB,
            if (binding.appLogoA.visibility == GONE) binding.appLogoA else binding.appLogoB
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars, so the logos and toolbar each get
        // applySystemBars with MARGIN_TOP.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(binding.root)
        binding.appLogoA.applySystemBars(EdgeToEdge.MARGIN_TOP)
        binding.appLogoB.applySystemBars(EdgeToEdge.MARGIN_TOP)
        binding.topBackground.background = topBackgroundDrawable
        binding.toolbar
            .apply { applySystemBars(EdgeToEdge.MARGIN_TOP) }
            .init {
                // The up arrow navigates up in the nav host's controller; nothing happens if the
                // host fragment is not found.
                supportFragmentManager.findFragmentById(R.id.navHostFragment)?.findNavController()?.navigateUp()
            }
        supportFragmentManager.findFragmentById(R.id.navHostFragment)?.let { navHostFragment ->
            val navController = navHostFragment.findNavController()
            navController.addOnDestinationChangedListener { controller, destination, _ ->
                if (destination.id == R.id.signInPasswordFragment) {
                    // The toolbar is hidden only on the password sign-in screen.
                    binding.toolbar.invisible()
                } else {
                    binding.toolbar.visible()
                }
                // Detects back navigation: arriving at the destination stored on the last change
                // means the user went back. For example, A→B stores A; going up to A gives false,
                // while going on to C gives true. With nothing stored, the change counts as
                // forward.
                val isForward = expectedPreviousDestination?.let {
                    destination.id != it.id
                } ?: true
                // Takes the old pick before randomBackgroundData() replaces it, because the
                // animation runs from the old color to the new one, both at 40% alpha.
                val previousBackground = randomBackgroundData
                val targetBackground = randomBackgroundData()
                previousBackground?.let {
                    ValueAnimator.ofArgb(
                        colorRes(it.color).withAlpha(0.4f),
                        colorRes(targetBackground.color).withAlpha(0.4f)
                    ).apply {
                        duration = 1000L
                        // Each frame writes the animated color into the shared drawable's top stop
                        // and reassigns the drawable as the background.
                        addUpdateListener { animator ->
                            binding.topBackground.background = topBackgroundDrawable.apply {
                                colors = intArrayOf((animator.animatedValue as Int), Color.TRANSPARENT)
                            }
                        }
                        start()
                    }

                    transitionLogos().let { (current, next) ->
                        binding.logoContainer
                            .apply {
                                // Must run before the visibility changes below so the shared-axis
                                // X transition captures them; isForward false reverses the slide.
                                TransitionManager.beginDelayedTransition(
                                    this,
                                    MaterialSharedAxis(MaterialSharedAxis.X, isForward).apply {
                                        duration = 1000L
                                    }
                                )
                            }
                        // After this swap, the next change treats the other view as the current
                        // one.
                        current.gone()
                        next.apply {
                            setImageDrawable(
                                drawableRes(targetBackground.icon).apply {
                                    // mutate first so the alpha change stays on this instance
                                    // instead of the resource's shared state.
                                    this?.mutate()
                                    this?.alpha = 153 // 60%
                                }
                            )
                        }.visible()
                    }
                }
                // Stored for the next change's direction check.
                expectedPreviousDestination = controller.previousBackStackEntry?.destination
            }
        }
    }
}
