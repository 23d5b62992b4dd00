/*
 * Carries the single required transitionName argument for the work calendar screen. It converts
 * the argument to and from a Bundle or a SavedStateHandle under the same "transitionName" key, so
 * either form round-trips.
 */
package com.evrovik.home

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WorkCalendarFragmentArgs(
  val transitionName: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("transitionName", this.transitionName)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("transitionName", this.transitionName)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WorkCalendarFragmentArgs {
      // The class loader is set before reading so that values in the bundle are deserialized with
      // this app's classes.
      bundle.classLoader = WorkCalendarFragmentArgs::class.java.classLoader
      val __transitionName : String?
      if (bundle.containsKey("transitionName")) {
        __transitionName = bundle.getString("transitionName")
        if (__transitionName == null) {
          throw IllegalArgumentException("Argument \"transitionName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"transitionName\" is missing and does not have an android:defaultValue")
      }
      return WorkCalendarFragmentArgs(__transitionName)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WorkCalendarFragmentArgs {
      val __transitionName : String?
      if (savedStateHandle.contains("transitionName")) {
        __transitionName = savedStateHandle["transitionName"]
        if (__transitionName == null) {
          throw IllegalArgumentException("Argument \"transitionName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"transitionName\" is missing and does not have an android:defaultValue")
      }
      return WorkCalendarFragmentArgs(__transitionName)
    }
  }
}
