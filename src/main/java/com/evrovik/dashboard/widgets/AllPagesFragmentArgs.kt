/*
 * Carries one required widgetId string to its destination and converts it to and from a Bundle or
 * a SavedStateHandle under the key "widgetId". The to-methods write that key, and the companion's
 * from-methods read it back. A round trip such as widgetId "w1" to a Bundle and then through
 * fromBundle gives an equal instance, since the data class compares by widgetId.
 */
package com.evrovik.dashboard.widgets

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AllPagesFragmentArgs(
  val widgetId: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("widgetId", this.widgetId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("widgetId", this.widgetId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AllPagesFragmentArgs {
      // Sets the loader before any read, so values unparceled from this bundle resolve against
      // this class's loader.
      bundle.classLoader = AllPagesFragmentArgs::class.java.classLoader
      val __widgetId : String?
      if (bundle.containsKey("widgetId")) {
        __widgetId = bundle.getString("widgetId")
        // A key that is present but holds null is rejected on its own, with a message different
        // from the one for a missing key.
        if (__widgetId == null) {
          throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
      }
      return AllPagesFragmentArgs(__widgetId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AllPagesFragmentArgs {
      val __widgetId : String?
      if (savedStateHandle.contains("widgetId")) {
        __widgetId = savedStateHandle["widgetId"]
        if (__widgetId == null) {
          throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
      }
      return AllPagesFragmentArgs(__widgetId)
    }
  }
}
