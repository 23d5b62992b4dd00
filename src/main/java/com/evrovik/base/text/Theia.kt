/*
 * Opens TheiaActivity with the given content from the current activity. The callback goes into
 * theiaCallbacks under a fresh random id, and the same id travels in the intent bundle. A shared
 * view turns the launch into a container exit element transition.
 */
package com.evrovik.base.text

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.evrovik.base.tools.prepareContainerExitElementAnimation
import com.elnonia.common.Elnonia
import java.util.HashMap
import java.util.UUID

// Callbacks of opened TheiaActivity instances, keyed by the id passed in their bundle
internal val theiaCallbacks = HashMap<UUID, TheiaCallback>()

fun theia(content: String, sharedView: View? = null, callback: TheiaCallback, editable: Boolean = true) {
    // Returns without starting anything or storing a callback when the current context is not an
    // AppCompatActivity.
    val activity = Elnonia.activityContext as? AppCompatActivity ?: return
    val uuid = UUID.randomUUID()
    val intent = Intent(activity, TheiaActivity::class.java).apply {
        putExtras(TheiaActivity.newBundle(content, uuid, editable))
    }

    theiaCallbacks[uuid] = callback

    if (sharedView != null) {
        activity.startActivity(
            intent,
            prepareContainerExitElementAnimation(
                activity,
                intent,
                sharedView,
                "theia").toBundle()
        )

    } else {
        activity.startActivity(intent)
    }
}
