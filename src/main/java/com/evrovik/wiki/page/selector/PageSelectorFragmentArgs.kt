/*
 * Holds the single "uuid" navigation argument for the page selector and converts it both ways
 * between Bundle and SavedStateHandle. Writers and readers share the literal key "uuid". Each
 * reader throws IllegalArgumentException if the key is absent or maps to null, because the
 * argument is non-null and has no default value.
 */
package com.evrovik.wiki.page.selector

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PageSelectorFragmentArgs(
  val uuid: String
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("uuid", this.uuid)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("uuid", this.uuid)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PageSelectorFragmentArgs {
      // The class loader is set on the bundle before its values are read.
      bundle.classLoader = PageSelectorFragmentArgs::class.java.classLoader
      val __uuid : String?
      if (bundle.containsKey("uuid")) {
        __uuid = bundle.getString("uuid")
        // This check covers a key that is present but null, which containsKey by itself does not
        // exclude.
        if (__uuid == null) {
          throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
      }
      return PageSelectorFragmentArgs(__uuid)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        PageSelectorFragmentArgs {
      val __uuid : String?
      if (savedStateHandle.contains("uuid")) {
        // The value comes back typed as String?, so this null check guards the non-null field.
        __uuid = savedStateHandle["uuid"]
        if (__uuid == null) {
          throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
      }
      return PageSelectorFragmentArgs(__uuid)
    }
  }
}
