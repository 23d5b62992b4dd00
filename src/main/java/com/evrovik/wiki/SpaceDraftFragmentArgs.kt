/*
 * Wraps the spaceId argument for the draft screen and moves it in and out of a Bundle or a
 * SavedStateHandle under the key "spaceId". Reading back fails with IllegalArgumentException when
 * the key is missing or maps to null, so the resulting object always carries a non-null id.
 */
package com.evrovik.wiki

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SpaceDraftFragmentArgs(
  val spaceId: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("spaceId", this.spaceId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("spaceId", this.spaceId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SpaceDraftFragmentArgs {
      // Setting the loader first lets the bundle unparcel values with this class's loader before
      // getString runs.
      bundle.classLoader = SpaceDraftFragmentArgs::class.java.classLoader
      val __spaceId : String?
      if (bundle.containsKey("spaceId")) {
        __spaceId = bundle.getString("spaceId")
        if (__spaceId == null) {
          throw IllegalArgumentException("Argument \"spaceId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
      }
      return SpaceDraftFragmentArgs(__spaceId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SpaceDraftFragmentArgs {
      val __spaceId : String?
      if (savedStateHandle.contains("spaceId")) {
        // A key that is present but set to null passes contains, so this second check is what
        // rejects it.
        __spaceId = savedStateHandle["spaceId"]
        if (__spaceId == null) {
          throw IllegalArgumentException("Argument \"spaceId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
      }
      return SpaceDraftFragmentArgs(__spaceId)
    }
  }
}
