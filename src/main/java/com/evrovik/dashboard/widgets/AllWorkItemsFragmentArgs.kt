/*
 * Wraps the one required widgetId argument for the work-items list and converts it to and from a
 * Bundle or a SavedStateHandle, always under the key "widgetId". The from-methods are the only
 * path here that rejects input; the constructor accepts any string, including an empty one.
 */
package com.evrovik.dashboard.widgets

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AllWorkItemsFragmentArgs(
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
    fun fromBundle(bundle: Bundle): AllWorkItemsFragmentArgs {
      // Applied before reading so that any custom types in the bundle unmarshal with this class's
      // loader.
      bundle.setClassLoader(AllWorkItemsFragmentArgs::class.java.classLoader)
      val __widgetId : String?
      if (bundle.containsKey("widgetId")) {
        __widgetId = bundle.getString("widgetId")
        if (__widgetId == null) {
          throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
      }
      return AllWorkItemsFragmentArgs(__widgetId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AllWorkItemsFragmentArgs {
      val __widgetId : String?
      if (savedStateHandle.contains("widgetId")) {
        __widgetId = savedStateHandle["widgetId"]
        if (__widgetId == null) {
          throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
      }
      return AllWorkItemsFragmentArgs(__widgetId)
    }
  }
}
