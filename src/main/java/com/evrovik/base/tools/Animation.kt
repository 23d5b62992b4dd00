/*
 * Helpers for Material container-transform transitions between activities and fade-through
 * transitions for navigation destinations. The starting activity calls
 * prepareContainerExitElementAnimation. That marks the intent with "hasTransition", installs the
 * shared-element callback and builds scene-transition options. The started activity calls
 * setContainerEnterElementAnimation and, if it needs to know when the enter animation finishes,
 * listenEnterTransitionEnd. That function reports through LiveData, or reports at once when the
 * flag is absent. The @JvmName functions at the end give Java callers forms that take the receiver
 * as an ordinary argument.
 */
package com.evrovik.base.tools

import android.app.Activity
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.view.Window
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.transition.MaterialFadeThrough
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback

fun Activity.saveSharedElementState() {
    // Only on Q and later, and only while the activity is not finishing, it runs the activity's
    // save-state callback into a fresh Bundle through Instrumentation. The Bundle is then
    // discarded.
    if (!isFinishing && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val outState = Bundle()
        Instrumentation().callActivityOnSaveInstanceState(this, outState)
    }
}

/**
 * 准备容器共享元素退出动画
 */
fun Activity.prepareContainerExitElementAnimation(
    startIntent: Intent?,
    contentSharedView: View,
    contentTransitionName: String,
    vararg sharedPair: Pair<View, String>,
): ActivityOptionsCompat {
    // This is the extra that hasTransition reads back in the started activity. With a null intent
    // nothing is marked, and the target behaves as if there were no transition.
    startIntent?.setHasTransition()
    setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())
    // Shared elements are drawn inside the view hierarchy rather than in the window overlay.
    window.sharedElementsUseOverlay = false
    val pairs = ArrayList<androidx.core.util.Pair<View, String>>()
    // The content view's pair always comes first. Each extra Kotlin Pair is then converted to the
    // androidx Pair that makeSceneTransitionAnimation expects.
    pairs.add(androidx.core.util.Pair(contentSharedView, contentTransitionName))
    for (i in sharedPair) {
        pairs.add(androidx.core.util.Pair(i.first, i.second))
    }
    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
        this,
        *pairs.toTypedArray()
    )
    saveSharedElementState()
    return options
}

fun Intent.setHasTransition() {
    putExtra("hasTransition", true)
}

/**
 * 设置容器共享元素进入动画
 */
fun Activity.setContainerEnterElementAnimation(
    contentTransitionName: String
) {
    // Android requires requestFeature before setContentView, so this must run before the
    // activity's content is set.
    window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
    // The exit side must pass this same name as its contentTransitionName, or the container
    // transform has no matching element.
    findViewById<View>(android.R.id.content).transitionName = contentTransitionName
    setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
    window.sharedElementEnterTransition = MaterialContainerTransform().apply {
        addTarget(android.R.id.content)
    }
    window.sharedElementReturnTransition = MaterialContainerTransform().apply {
        addTarget(android.R.id.content)
    }
}

fun Activity.hasTransition() = (intent.getBooleanExtra("hasTransition", false))

/**
 * In the transition case an enter transition must already be set, for example by
 * setContainerEnterElementAnimation. Only onTransitionEnd posts true; a cancelled transition posts
 * nothing.
 */
fun Activity.listenEnterTransitionEnd(transitionEnd: MutableLiveData<Boolean>) {
    if (hasTransition()) {
        window.sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
            }

            override fun onTransitionEnd(transition: Transition) {
                transitionEnd.postValue(true)
            }

            override fun onTransitionCancel(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }
        })
    } else {
        transitionEnd.postValue(true)
    }
}

/**
 * The result is the primary navigation fragment of the enclosing NavHostFragment, which is the
 * currently shown destination. It is null when the lookup yields no NavHostFragment.
 */
fun Fragment.findCurrentDestination() =
    (findParentFragment(this, NavHostFragment::class.java) as? NavHostFragment)?.run {
        this.childFragmentManager.primaryNavigationFragment
    }

/**
 * findFragment throws if the view is not inside a fragment.
 */
fun View.findCurrentDestination() = findFragment<Fragment>().findCurrentDestination()

fun Fragment.setExitAnimation() {
    // Exit and reenter use the same fade-through, so leaving the destination and coming back to it
    // animate alike.
    exitTransition = MaterialFadeThrough()
    reenterTransition = MaterialFadeThrough()
}


fun Fragment.findCurrentDestinationSetExitAnimation() {
    // Does nothing when no current destination is found.
    findCurrentDestination()?.setExitAnimation()
}

fun View.findCurrentDestinationSetExitAnimation() {
    this.findFragment<Fragment>().findCurrentDestinationSetExitAnimation()
}

/**
 * The call forms with the activity or fragment as the first argument.
 */
@JvmName("prepareContainerExitElementAnimationOf")
fun prepareContainerExitElementAnimation(
    context: Context,
    startIntent: Intent?,
    contentSharedView: View,
    contentTransitionName: String,
    vararg sharedPair: Pair<View, String>,
): ActivityOptionsCompat = context.findActivity<Activity>()!!
    .prepareContainerExitElementAnimation(startIntent, contentSharedView, contentTransitionName, *sharedPair)

/**
 * Without distinct JVM names, these would have the same static signature as the extension
 * functions above, for example (Activity, String), and the file would not compile.
 */
@JvmName("setContainerEnterElementAnimationOf")
fun setContainerEnterElementAnimation(activity: Activity, contentTransitionName: String) =
    activity.setContainerEnterElementAnimation(contentTransitionName)

@JvmName("saveSharedElementStateOf")
fun saveSharedElementState(activity: Activity) = activity.saveSharedElementState()

@JvmName("hasTransitionOf")
fun hasTransition(activity: Activity) = activity.hasTransition()

@JvmName("findCurrentDestinationOf")
fun findCurrentDestination(fragment: Fragment) = fragment.findCurrentDestination()

@JvmName("findCurrentDestinationSetExitAnimationOf")
fun findCurrentDestinationSetExitAnimation(fragment: Fragment) = fragment.findCurrentDestinationSetExitAnimation()
