/*
 * Holds the single required guideKey argument and converts it to and from a Bundle or a
 * SavedStateHandle, always under the key "guideKey". toBundle and fromBundle round-trip the value,
 * as do toSavedStateHandle and fromSavedStateHandle. The two readers reject the same inputs in the
 * same way.
 */
package com.evrovik.guide

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class GuideFragmentArgs(
  val guideKey: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("guideKey", this.guideKey)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("guideKey", this.guideKey)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): GuideFragmentArgs {
      // Sets the class loader on the bundle before any value is read from it.
      bundle.setClassLoader(GuideFragmentArgs::class.java.classLoader)
      val __guideKey : String?
      if (bundle.containsKey("guideKey")) {
        __guideKey = bundle.getString("guideKey")
        if (__guideKey == null) {
          throw IllegalArgumentException("Argument \"guideKey\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"guideKey\" is missing and does not have an android:defaultValue")
      }
      return GuideFragmentArgs(__guideKey)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GuideFragmentArgs {
      val __guideKey : String?
      if (savedStateHandle.contains("guideKey")) {
        __guideKey = savedStateHandle["guideKey"]
        if (__guideKey == null) {
          throw IllegalArgumentException("Argument \"guideKey\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"guideKey\" is missing and does not have an android:defaultValue")
      }
      return GuideFragmentArgs(__guideKey)
    }
  }
}
