/*
 * Carries one required string argument, uuid, and converts it to and from a Bundle or a
 * SavedStateHandle under the same "uuid" key. The two from* factories throw
 * IllegalArgumentException when the key is absent or maps to null, so a value written by toBundle
 * or toSavedStateHandle reads back as an equal instance.
 */
package com.evrovik.agile

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WorkItemSelectorFragmentArgs(
  val uuid: String
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("uuid", this.uuid)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("uuid", this.uuid)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WorkItemSelectorFragmentArgs {
      // Sets the loader the bundle uses for any unparcelling before the value is read.
      bundle.setClassLoader(WorkItemSelectorFragmentArgs::class.java.classLoader)
      val __uuid : String?
      if (bundle.containsKey("uuid")) {
        __uuid = bundle.getString("uuid")
        // A key that is present but mapped to null is rejected just like a missing key, only with
        // a different message.
        if (__uuid == null) {
          throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
      }
      return WorkItemSelectorFragmentArgs(__uuid)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WorkItemSelectorFragmentArgs {
      val __uuid : String?
      if (savedStateHandle.contains("uuid")) {
        __uuid = savedStateHandle["uuid"]
        if (__uuid == null) {
          throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
      }
      return WorkItemSelectorFragmentArgs(__uuid)
    }
  }
}
