/*
 * Carries the dialog's two navigation arguments, the hint text under "name" and the parent work
 * item id under "workItemId". addChildItem builds it and stores it with toBundle, and the
 * fragment's workItemId property reads it back with fromBundle. The Bundle and SavedStateHandle
 * paths use the same keys, so either form converts to the other without loss. Both readers throw
 * IllegalArgumentException when a key is absent or its value is null, so a dialog shown without
 * arguments fails on first read.
 */
package com.evrovik.agile.project

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AddChildDialogFragmentArgs(
  val name: String,
  val workItemId: String
) : NavArgs {

  /**
   * The key strings here must match those read in fromBundle and fromSavedStateHandle.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("name", this.name)
    result.putString("workItemId", this.workItemId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("name", this.name)
    result.set("workItemId", this.workItemId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddChildDialogFragmentArgs {
      // The class loader is set before any value is read from the bundle.
      bundle.classLoader = AddChildDialogFragmentArgs::class.java.classLoader
      val __name : String?
      if (bundle.containsKey("name")) {
        __name = bundle.getString("name")
        // A key that is present but holds null fails here, separately from the missing-key case
        // below.
        if (__name == null) {
          throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
      }
      val __workItemId : String?
      if (bundle.containsKey("workItemId")) {
        __workItemId = bundle.getString("workItemId")
        if (__workItemId == null) {
          throw IllegalArgumentException("Argument \"workItemId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"workItemId\" is missing and does not have an android:defaultValue")
      }
      return AddChildDialogFragmentArgs(__name, __workItemId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddChildDialogFragmentArgs {
      val __name : String?
      if (savedStateHandle.contains("name")) {
        __name = savedStateHandle["name"]
        if (__name == null) {
          throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
      }
      val __workItemId : String?
      if (savedStateHandle.contains("workItemId")) {
        __workItemId = savedStateHandle["workItemId"]
        if (__workItemId == null) {
          throw IllegalArgumentException("Argument \"workItemId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"workItemId\" is missing and does not have an android:defaultValue")
      }
      return AddChildDialogFragmentArgs(__name, __workItemId)
    }
  }
}
