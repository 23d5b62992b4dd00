/*
 * Holds the single nullable sceneId argument for the ideas screen and converts it to and from a
 * Bundle or a SavedStateHandle under the key "sceneId". The two from* factories require that key
 * to be present and throw IllegalArgumentException when it is absent, but a present key may still
 * hold null.
 */
package com.evrovik.ship.product

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class IdeasFragmentArgs(
  val sceneId: String?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("sceneId", this.sceneId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("sceneId", this.sceneId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): IdeasFragmentArgs {
      bundle.setClassLoader(IdeasFragmentArgs::class.java.classLoader)
      val __sceneId : String?
      if (bundle.containsKey("sceneId")) {
        __sceneId = bundle.getString("sceneId")
      } else {
        throw IllegalArgumentException("Required argument \"sceneId\" is missing and does not have an android:defaultValue")
      }
      return IdeasFragmentArgs(__sceneId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): IdeasFragmentArgs {
      val __sceneId : String?
      if (savedStateHandle.contains("sceneId")) {
        __sceneId = savedStateHandle["sceneId"]
      } else {
        throw IllegalArgumentException("Required argument \"sceneId\" is missing and does not have an android:defaultValue")
      }
      return IdeasFragmentArgs(__sceneId)
    }
  }
}
