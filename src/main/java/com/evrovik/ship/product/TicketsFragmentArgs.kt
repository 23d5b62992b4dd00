/*
 * Holds the two navigation arguments of a tickets screen and converts them to and from a Bundle or
 * a SavedStateHandle. Both directions use the keys "addonId" and "sceneId", so a round trip gives
 * back an equal object. The companion readers require both keys to be present. Only addonId must
 * also be non-null.
 */
package com.evrovik.ship.product

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TicketsFragmentArgs(
  val addonId: String,
  val sceneId: String?
) : NavArgs {
  /**
   * Both keys are written even when sceneId is null, so fromBundle later finds the key and yields
   * null instead of throwing.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("addonId", this.addonId)
    result.putString("sceneId", this.sceneId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("addonId", this.addonId)
    result.set("sceneId", this.sceneId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TicketsFragmentArgs {
      // Sets the bundle's class loader to this class's own before any value is read.
      bundle.setClassLoader(TicketsFragmentArgs::class.java.classLoader)
      val __addonId : String?
      if (bundle.containsKey("addonId")) {
        __addonId = bundle.getString("addonId")
        // A present but null addonId is rejected, because the property is a non-null String.
        if (__addonId == null) {
          throw IllegalArgumentException("Argument \"addonId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"addonId\" is missing and does not have an android:defaultValue")
      }
      val __sceneId : String?
      if (bundle.containsKey("sceneId")) {
        __sceneId = bundle.getString("sceneId")
      } else {
        // The key "sceneId" must exist although its value may be null, so a bundle that simply
        // omits it fails here.
        throw IllegalArgumentException("Required argument \"sceneId\" is missing and does not have an android:defaultValue")
      }
      return TicketsFragmentArgs(__addonId, __sceneId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TicketsFragmentArgs {
      val __addonId : String?
      if (savedStateHandle.contains("addonId")) {
        __addonId = savedStateHandle["addonId"]
        if (__addonId == null) {
          throw IllegalArgumentException("Argument \"addonId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"addonId\" is missing and does not have an android:defaultValue")
      }
      val __sceneId : String?
      if (savedStateHandle.contains("sceneId")) {
        __sceneId = savedStateHandle["sceneId"]
      } else {
        throw IllegalArgumentException("Required argument \"sceneId\" is missing and does not have an android:defaultValue")
      }
      return TicketsFragmentArgs(__addonId, __sceneId)
    }
  }
}
