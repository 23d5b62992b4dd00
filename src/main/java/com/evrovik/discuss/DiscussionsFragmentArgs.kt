/*
 * Converts the single sort navigation argument to and from a Bundle or a SavedStateHandle.
 */
package com.evrovik.discuss

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * sort may be null, but its key must still be present when reading it back.
 */
data class DiscussionsFragmentArgs(
  val sort: String?
) : NavArgs {
  fun toBundle(): Bundle {
    val __result = Bundle()
    __result.putString("sort", this.sort)
    return __result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val __result = SavedStateHandle()
    __result.set("sort", this.sort)
    return __result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DiscussionsFragmentArgs {
      // The class loader is set before any value is read from the bundle.
      bundle.setClassLoader(DiscussionsFragmentArgs::class.java.classLoader)
      val __sort : String?
      if (bundle.containsKey("sort")) {
        // A key that is present but holds null yields null here, not an exception.
        __sort = bundle.getString("sort")
      } else {
        // Only a missing key fails here, because the argument has no default value.
        throw IllegalArgumentException("Required argument \"sort\" is missing and does not have an android:defaultValue")
      }
      return DiscussionsFragmentArgs(__sort)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DiscussionsFragmentArgs {
      val __sort : String?
      if (savedStateHandle.contains("sort")) {
        __sort = savedStateHandle["sort"]
      } else {
        throw IllegalArgumentException("Required argument \"sort\" is missing and does not have an android:defaultValue")
      }
      return DiscussionsFragmentArgs(__sort)
    }
  }
}
