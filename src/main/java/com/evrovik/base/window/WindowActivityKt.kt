/*
 * Opens a deep link in a new WindowActivity, launched beside the current one in its own task. When
 * the host is not a WindowActivity, the fragment first navigates up and launches only once its
 * view lifecycle is destroyed. Inside a WindowActivity it launches at once. The counter is raised
 * here for each launch and lowered by WindowActivityViewModel.
 */
@file:JvmName("WindowActivityKt")

package com.evrovik.base.window

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController

/**
 * Goes up by one for each launch that has a context and down by one in
 * WindowActivityViewModel.onCleared.
 */
internal var counter = 0

fun Fragment.newWindow(deepLink: Uri) {
    if (activity !is WindowActivity) {
        // Waits until this view is destroyed so the launch happens after navigating up; the
        // observer then removes itself, so it runs only once.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                createWindowActivity(this@newWindow, deepLink)
                viewLifecycleOwner.lifecycle.removeObserver(this)
            }
        })
        findNavController().navigateUp()
    } else {
        createWindowActivity(this, deepLink)
    }
}

private fun createWindowActivity(fragment: Fragment, deepLink: Uri) {
    // Without a context nothing is started and counter stays the same.
    fragment.context?.also {
        val intent = Intent(fragment.context, WindowActivity::class.java).apply {
            this.flags = Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            // Postfix increment: the first launch sends 0 and leaves counter at 1.
            putExtra("com.evrovik.base.window.WindowActivity.counter", counter++)
        }
        intent.putExtras(WindowActivity.newBundle(deepLink))
        it.startActivity(intent)
    }
}
