/*
 * Carries the single required sceneId navigation argument and converts it to and from a Bundle or
 * a SavedStateHandle under the key "sceneId". Each read throws IllegalArgumentException when the
 * key is absent or holds null. Output of toBundle round-trips through fromBundle, and output of
 * toSavedStateHandle through fromSavedStateHandle.
 */
package com.evrovik.agile.project

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class KanbanFragmentArgs(
  public val sceneId: String
) : NavArgs {
  public fun toBundle(): Bundle {
    val __result = Bundle()
    __result.putString("sceneId", this.sceneId)
    return __result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val __result = SavedStateHandle()
    __result.set("sceneId", this.sceneId)
    return __result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): KanbanFragmentArgs {
      bundle.setClassLoader(KanbanFragmentArgs::class.java.classLoader)
      val __sceneId : String?
      if (bundle.containsKey("sceneId")) {
        __sceneId = bundle.getString("sceneId")
        if (__sceneId == null) {
          throw IllegalArgumentException("Argument \"sceneId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"sceneId\" is missing and does not have an android:defaultValue")
      }
      return KanbanFragmentArgs(__sceneId)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): KanbanFragmentArgs {
      val __sceneId : String?
      if (savedStateHandle.contains("sceneId")) {
        // Same two-step check as the bundle path, reading the value directly from the handle.
        __sceneId = savedStateHandle["sceneId"]
        if (__sceneId == null) {
          throw IllegalArgumentException("Argument \"sceneId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"sceneId\" is missing and does not have an android:defaultValue")
      }
      return KanbanFragmentArgs(__sceneId)
    }
  }
}
