/*
 * Works like the two-argument variant, but transitionName is optional and defaults to null. Only
 * id is strict: both readers throw IllegalArgumentException if it is missing or null. An absent
 * transitionName key, or one holding null, yields null.
 */
package com.evrovik.discuss.detail

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PostDetailFragmentArgs(
  val id: String,
  val transitionName: String? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("id", this.id)
    // A null transitionName is still written, so the key is present afterwards and fromBundle
    // reads it back as null.
    result.putString("transitionName", this.transitionName)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("id", this.id)
    // set with null still adds the key, so contains reports it afterwards.
    result.set("transitionName", this.transitionName)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PostDetailFragmentArgs {
      bundle.setClassLoader(PostDetailFragmentArgs::class.java.classLoader)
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
        // Unlike id, this value gets no null check, so a key stored with null passes through as
        // null.
        __transitionName = bundle.getString("transitionName")
      } else {
        // An absent key falls back to null, the same as the constructor default.
        __transitionName = null
      }
      return PostDetailFragmentArgs(__id, __transitionName)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PostDetailFragmentArgs {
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
        // A stored null is accepted as is, which matches the nullable field.
        __transitionName = savedStateHandle["transitionName"]
      } else {
        __transitionName = null
      }
      return PostDetailFragmentArgs(__id, __transitionName)
    }
  }
}
