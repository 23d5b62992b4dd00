/*
 * Carries the two required string arguments, id and transitionName, and converts them to and from
 * a Bundle or a SavedStateHandle under those same key strings. Reading is strict: fromBundle and
 * fromSavedStateHandle throw IllegalArgumentException when either key is missing or holds null.
 * Any instance built by those readers therefore has both values set.
 */
package com.evrovik.discuss.detail

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PostDetailFragment2Args(
  val id: String,
  val transitionName: String
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // These key strings must match the ones fromBundle checks; renaming either side alone breaks
    // the round trip.
    result.putString("id", this.id)
    result.putString("transitionName", this.transitionName)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // The keys match those fromSavedStateHandle reads, so writing and then reading back gives an
    // equal instance.
    result.set("id", this.id)
    result.set("transitionName", this.transitionName)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PostDetailFragment2Args {
      // The class loader is set before any value is read from the bundle.
      bundle.setClassLoader(PostDetailFragment2Args::class.java.classLoader)
      val __id : String?
      if (bundle.containsKey("id")) {
        __id = bundle.getString("id")
        if (__id == null) {
          throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      val __transitionName : String?
      if (bundle.containsKey("transitionName")) {
        __transitionName = bundle.getString("transitionName")
        if (__transitionName == null) {
          throw IllegalArgumentException("Argument \"transitionName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"transitionName\" is missing and does not have an android:defaultValue")
      }
      // Both checks have passed by now, so the two values are known to be non-null when the
      // instance is built.
      return PostDetailFragment2Args(__id, __transitionName)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PostDetailFragment2Args {
      val __id : String?
      if (savedStateHandle.contains("id")) {
        __id = savedStateHandle["id"]
        if (__id == null) {
          throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      val __transitionName : String?
      if (savedStateHandle.contains("transitionName")) {
        __transitionName = savedStateHandle["transitionName"]
        if (__transitionName == null) {
          throw IllegalArgumentException("Argument \"transitionName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"transitionName\" is missing and does not have an android:defaultValue")
      }
      // transitionName gets no default here, so a handle without it never reaches this line.
      return PostDetailFragment2Args(__id, __transitionName)
    }
  }
}
