/*
 * Wraps the one required "uuid" navigation argument for the advanced page selector and moves it to
 * and from a Bundle or a SavedStateHandle under the key "uuid". The two to- methods write that key
 * and the two from- methods read it back, so the key must stay the same on both sides. Reading
 * fails with IllegalArgumentException when the key is missing or holds null, because uuid has no
 * default and is non-null.
 */
package com.evrovik.wiki.page.selector

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PageSelectorAdvanceFragmentArgs(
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
    fun fromBundle(bundle: Bundle): PageSelectorAdvanceFragmentArgs {
      // Points the bundle at this class's loader before any value is read from it.
      bundle.classLoader = PageSelectorAdvanceFragmentArgs::class.java.classLoader
      val __uuid : String?
      if (bundle.containsKey("uuid")) {
        __uuid = bundle.getString("uuid")
        // A key that is present but holds null is rejected too; containsKey alone would let a null
        // through to the non-null constructor.
        if (__uuid == null) {
          throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
      }
      return PageSelectorAdvanceFragmentArgs(__uuid)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        PageSelectorAdvanceFragmentArgs {
      val __uuid : String?
      if (savedStateHandle.contains("uuid")) {
        // Reads through the typed get with the value typed as String?, so null is caught below
        // rather than at construction.
        __uuid = savedStateHandle["uuid"]
        if (__uuid == null) {
          throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
      }
      return PageSelectorAdvanceFragmentArgs(__uuid)
    }
  }
}
