/*
 * Shows a dimmed full-window overlay with a loading message over an activity by adding a
 * FrameLayout straight to that activity's WindowManager, and removes it again with reverse
 * animations. Two maps hold the per-activity state: currentRootView points from the activity to
 * its overlay root, and cancelCallbacks collects the callbacks registered for that root; both maps
 * hold their keys weakly. show builds the overlay at most once per recorded root and otherwise
 * only adds its callback. A back press on the overlay starts the dismiss and runs the collected
 * callbacks, while dismiss starts it and drops them unrun.
 */
package com.evrovik.base.widgets

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Parcel
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentLoadingToastBinding
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.withAlpha
import java.lang.ref.WeakReference
import java.util.WeakHashMap

object LoadingToast {
    const val TAG = "com.evrovik.base.widgets.LoadingToast"

    /**
     * The value is a WeakReference, so this entry alone does not keep the overlay view reachable.
     */
    private val currentRootView: WeakHashMap<Activity, WeakReference<View?>> = WeakHashMap()
    /**
     * Sets may hold null entries from show calls made without a callback; the back handler skips
     * them through the safe call.
     */
    private val cancelCallbacks: WeakHashMap<View?, MutableSet<(() -> Unit)?>> = WeakHashMap()

    fun show(
        context: Context?,
        text: String? = null,
        cancelCallback: (() -> Unit)? = null
    ) {
        // Unwraps ContextWrapper layers until an Activity turns up; a null context or a chain with
        // no Activity in it makes show return without doing anything.
        val activity = run<Activity?> {
            var current = context
            while (current is ContextWrapper) {
                if (current is Activity) {
                    return@run current
                }
                current = current.baseContext
            }
            null
        } ?: return

        // Non-null means an overlay is already showing in this activity. Callbacks are kept under
        // the overlay's root view, which the back handler below then reads.
        val key = currentRootView[activity]?.get()

        // 正在显示

        if (key != null) {
            // A repeated show leaves the displayed text unchanged and only adds its callback to
            // the set run on back press.
            cancelCallbacks.getOrPut(key) { mutableSetOf() }.add(cancelCallback)
            return
        }

        val windowManager = activity.windowManager
        // Round-tripping the window's LayoutParams through a Parcel yields a separate object, so
        // setting type and format below leaves the activity window's own attributes untouched.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(activity.window.attributes, 0)
        parcel.setDataPosition(0)
        val attributesCopied = parcel.readParcelable<WindowManager.LayoutParams>(
            WindowManager.LayoutParams::class.java.classLoader
        )?.apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION
            // A translucent pixel format lets the partly transparent black background blend with
            // the activity beneath.
            format = PixelFormat.TRANSLUCENT
            parcel.recycle()
        }

        val frameLayout = object : FrameLayout(activity) {
            override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
                // Only the release of the back key is consumed: the dismiss starts first, then
                // every callback stored under this root runs; other keys get the default handling.
                if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    dismissView(activity)
                    cancelCallbacks[this]?.forEach {
                        it?.invoke()
                    }
                    return true
                }
                return super.dispatchKeyEvent(event)
            }
        }

        windowManager.addView(frameLayout, attributesCopied)
        // Recording the root here sends later show calls for this activity down the early-return
        // path and lets dismissView find it.
        currentRootView[activity] = WeakReference(frameLayout)
        cancelCallbacks.getOrPut(frameLayout) { mutableSetOf() }.add(cancelCallback)

        val background = View(activity)
        background.id = R.id.loading_toast_background

        frameLayout.addView(background)

        // Fades the background from clear to 60% black over 200 ms; at an animated value of 0.5
        // the alpha given to withAlpha is 0.3.
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 200
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.addUpdateListener {
            background.setBackgroundColor(
                withAlpha(
                    Color.BLACK,
                    0.6f * (it.animatedValue as Float)
                )
            )
        }
        valueAnimator.start()

        val binding = FragmentLoadingToastBinding.inflate(activity.layoutInflater)
        binding.textView.text = text ?: stringRes(R.string.loading_toast)
        binding.root.id = R.id.loading_toast_content
        // Tapping the content dismisses only when a callback was passed, and the tap itself runs
        // no callbacks.
        if (cancelCallback != null) {
            binding.root.setOnClickListener {
                dismissView(activity)
            }
        }
        frameLayout.addView(binding.root)

        binding.root.startAnimation(
            AnimationUtils.loadAnimation(activity, R.anim.loading_toast_show)
        )
    }

    private fun dismissView(
        activity: Activity
    ) {
        // With no overlay recorded for the activity this returns at once; otherwise the fade runs
        // backwards from 60% to clear.
        val rootView = currentRootView[activity]?.get() ?: return

        val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
        valueAnimator.duration = 200
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.addUpdateListener {
            val background = rootView.findViewById<View>(R.id.loading_toast_background)
            background.setBackgroundColor(
                withAlpha(
                    Color.BLACK,
                    0.6f * (it.animatedValue as Float)
                )
            )
        }
        valueAnimator.start()


        // The content plays its dismiss animation, and the window is removed only after that
        // animation ends.
        val view = rootView.findViewById<View>(R.id.loading_toast_content)
        val animation = AnimationUtils.loadAnimation(view.context, R.anim.loading_toast_dismiss)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The removal is posted to the view's queue instead of running inside the
                // animation callback.
                view.post {
                    val ownerActivity = run<Activity?> {
                        var current: Context? = view.context
                        while (current is ContextWrapper) {
                            if (current is Activity) {
                                return@run current
                            }
                            current = current.baseContext
                        }
                        null
                    }
                    ownerActivity?.windowManager?.removeView(rootView)
                    // Clearing the entry only now means show calls during the fade-out still see
                    // an overlay and only add their callbacks.
                    currentRootView.remove(activity)
                }
            }
        })
        view.startAnimation(animation)
    }

    fun dismiss(
        context: Context?
    ) {
        val activity = run<Activity?> {
            var current = context
            while (current is ContextWrapper) {
                if (current is Activity) {
                    return@run current
                }
                current = current.baseContext
            }
            null
        } ?: return
        dismissView(activity)
        // The root is still recorded here, since dismissView clears it only after its animation,
        // so this lookup finds the overlay and its callbacks are dropped unrun.
        val content = currentRootView[activity]?.get()

        cancelCallbacks.remove(content)
    }
}

/**
 * Dismisses the loading toast shown in this view's activity.
 */
fun View.cancelLoadingToast() = LoadingToast.dismiss(context)

/**
 * A Fragment's context is null while it is detached, and then dismiss does nothing.
 */
fun Fragment.cancelLoadingToast() = LoadingToast.dismiss(context)
