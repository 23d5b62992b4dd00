/*
 * Carries the single required widgetId navigation argument and converts it both ways between this
 * data class and a Bundle or a SavedStateHandle, all under the key "widgetId". The to-methods
 * write and the from-methods read that same key, so a value written by toBundle comes back as an
 * equal instance from fromBundle.
 */
package com.evrovik.dashboard.widgets

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AllSprintsFragmentArgs(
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
    fun fromBundle(bundle: Bundle): AllSprintsFragmentArgs {
      // Set before any read so that any custom types stored in the bundle unmarshal with this
      // class's loader.
      bundle.setClassLoader(AllSprintsFragmentArgs::class.java.classLoader)
      val __widgetId : String?
      if (bundle.containsKey("widgetId")) {
        __widgetId = bundle.getString("widgetId")
        if (__widgetId == null) {
          throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
      }
      return AllSprintsFragmentArgs(__widgetId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AllSprintsFragmentArgs {
      val __widgetId : String?
      if (savedStateHandle.contains("widgetId")) {
        __widgetId = savedStateHandle["widgetId"]
        if (__widgetId == null) {
          throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
      }
      return AllSprintsFragmentArgs(__widgetId)
    }
  }
}
