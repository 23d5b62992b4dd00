/*
 * Carries the single required String argument componentId, writing it to a Bundle or
 * SavedStateHandle and reading it back under the same key. Both readers reject a missing or null
 * value with IllegalArgumentException, so toBundle followed by fromBundle gives back an equal
 * instance.
 */
package com.evrovik.agile.project

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ProjectPlanFragmentArgs(
  val componentId: String
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The template yields the same string, so the stored value equals componentId.
    result.putString("componentId", "${this.componentId}")
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("componentId", "${this.componentId}")
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProjectPlanFragmentArgs {
      // Set before reading so the Bundle unparcels its contents with this class's loader.
      bundle.setClassLoader(ProjectPlanFragmentArgs::class.java.classLoader)
      val __componentId : String?
      if (bundle.containsKey("componentId")) {
        __componentId = bundle.getString("componentId")
        if (__componentId == null) {
          throw IllegalArgumentException("Argument \"componentId\" is marked as non-null but was passed a null value.")
        }
      } else {
        // There is no default, so an absent key fails here instead of giving a fallback value.
        throw IllegalArgumentException("Required argument \"componentId\" is missing and does not have an android:defaultValue")
      }
      return ProjectPlanFragmentArgs(__componentId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProjectPlanFragmentArgs {
      // Mirrors fromBundle with the same key and the same checks, without a class loader step.
      val __componentId : String?
      if (savedStateHandle.contains("componentId")) {
        __componentId = savedStateHandle["componentId"]
        if (__componentId == null) {
          throw IllegalArgumentException("Argument \"componentId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"componentId\" is missing and does not have an android:defaultValue")
      }
      return ProjectPlanFragmentArgs(__componentId)
    }
  }
}
