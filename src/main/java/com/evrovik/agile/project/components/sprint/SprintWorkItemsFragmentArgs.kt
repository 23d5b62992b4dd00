/*
 * Holds the two navigation arguments of the sprint work-items screen, sprintId and fromAll. It
 * converts them to and from a Bundle or a SavedStateHandle under the same key strings. Both from
 * methods throw IllegalArgumentException when a key is missing or a value is null, so any instance
 * they return has both values.
 */
package com.evrovik.agile.project.components.sprint

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SprintWorkItemsFragmentArgs(
  val sprintId: String,
  val fromAll: Boolean,
) : NavArgs {
  /**
   * These keys must match the ones fromBundle reads, or a round trip throws for a missing
   * argument.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("sprintId", this.sprintId)
    result.putBoolean("fromAll", this.fromAll)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("sprintId", this.sprintId)
    result.set("fromAll", this.fromAll)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SprintWorkItemsFragmentArgs {
      // The class loader is set before any read, so the bundle unparcels its values with this
      // class's loader.
      bundle.classLoader = SprintWorkItemsFragmentArgs::class.java.classLoader
      val __sprintId : String?
      if (bundle.containsKey("sprintId")) {
        __sprintId = bundle.getString("sprintId")
        if (__sprintId == null) {
          throw IllegalArgumentException("Argument \"sprintId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"sprintId\" is missing and does not have an android:defaultValue")
      }
      val __fromAll : Boolean
      if (bundle.containsKey("fromAll")) {
        // getBoolean is called only after containsKey, because it returns false for an absent key
        // and would hide a missing argument.
        __fromAll = bundle.getBoolean("fromAll")
      } else {
        throw IllegalArgumentException("Required argument \"fromAll\" is missing and does not have an android:defaultValue")
      }
      return SprintWorkItemsFragmentArgs(__sprintId, __fromAll)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SprintWorkItemsFragmentArgs {
      val __sprintId : String?
      if (savedStateHandle.contains("sprintId")) {
        __sprintId = savedStateHandle["sprintId"]
        if (__sprintId == null) {
          throw IllegalArgumentException("Argument \"sprintId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"sprintId\" is missing and does not have an android:defaultValue")
      }
      // The handle returns a boxed, nullable value, so unlike the Bundle path, null has to be
      // checked and rejected separately here.
      val __fromAll : Boolean?
      if (savedStateHandle.contains("fromAll")) {
        __fromAll = savedStateHandle["fromAll"]
        if (__fromAll == null) {
          throw IllegalArgumentException("Argument \"fromAll\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"fromAll\" is missing and does not have an android:defaultValue")
      }
      return SprintWorkItemsFragmentArgs(__sprintId, __fromAll)
    }
  }
}
