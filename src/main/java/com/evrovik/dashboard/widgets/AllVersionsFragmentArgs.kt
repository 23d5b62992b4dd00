/*
 * Holds the required widgetId argument for the versions list and moves it in and out of a Bundle
 * or a SavedStateHandle under the key "widgetId". Because writers and readers share that key,
 * passing AllVersionsFragmentArgs("w1").toBundle() to fromBundle yields an equal instance.
 */
package com.evrovik.dashboard.widgets

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AllVersionsFragmentArgs(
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
    fun fromBundle(bundle: Bundle): AllVersionsFragmentArgs {
      // Set first so that any custom types stored in the bundle unmarshal with this class's
      // loader.
      bundle.setClassLoader(AllVersionsFragmentArgs::class.java.classLoader)
      val __widgetId : String?
      if (bundle.containsKey("widgetId")) {
        __widgetId = bundle.getString("widgetId")
        if (__widgetId == null) {
          throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
      }
      return AllVersionsFragmentArgs(__widgetId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AllVersionsFragmentArgs {
      val __widgetId : String?
      if (savedStateHandle.contains("widgetId")) {
        __widgetId = savedStateHandle["widgetId"]
        if (__widgetId == null) {
          throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
      }
      return AllVersionsFragmentArgs(__widgetId)
    }
  }
}
