/*
 * Holds the three required string navigation arguments "type", "name" and "workItemId", and
 * converts them to and from a Bundle or a SavedStateHandle using those same keys. Each reader
 * checks the keys in the order type, name, workItemId and stops at the first bad one. It throws
 * IllegalArgumentException with one message if the key is absent and another if the key is present
 * but its value is null. This gives one object that only ever holds three non-null strings,
 * however it was passed.
 */
package com.evrovik.agile.project

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class BaseAddChildBottomDialogFragmentArgs(
  val type: String,
  val name: String,
  val workItemId: String,
) : NavArgs {
  /**
   * No null is ever cast here because all three fields are non-null, so this suppression has no
   * effect.
   */
  @Suppress("CAST_NULL_TO_NON_NULL_TYPE")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("type", this.type)
    result.putString("name", this.name)
    result.putString("workItemId", this.workItemId)
    return result
  }

  @Suppress("CAST_NULL_TO_NON_NULL_TYPE")
  fun toSavedStateHandle(): SavedStateHandle {
    // For example, type "task", name "Bug", workItemId "42" produce a handle with those three
    // entries, which fromSavedStateHandle reads back into an equal object.
    val result = SavedStateHandle()
    result.set("type", this.type)
    result.set("name", this.name)
    result.set("workItemId", this.workItemId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BaseAddChildBottomDialogFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(BaseAddChildBottomDialogFragmentArgs::class.java.classLoader)
      val __type : String?
      if (bundle.containsKey("type")) {
        __type = bundle.getString("type")
        if (__type == null) {
          throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
      }
      val __name : String?
      if (bundle.containsKey("name")) {
        __name = bundle.getString("name")
        if (__name == null) {
          throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
      }
      val __workItemId : String?
      if (bundle.containsKey("workItemId")) {
        __workItemId = bundle.getString("workItemId")
        if (__workItemId == null) {
          throw IllegalArgumentException("Argument \"workItemId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"workItemId\" is missing and does not have an android:defaultValue")
      }
      // This is reached only when all three checks passed, so every value here is non-null.
      return BaseAddChildBottomDialogFragmentArgs(__type, __name, __workItemId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        BaseAddChildBottomDialogFragmentArgs {
      // The same checks as fromBundle, run against the handle's keys, with the same order and the
      // same two failure cases for each argument.
      val __type : String?
      if (savedStateHandle.contains("type")) {
        __type = savedStateHandle.get<String?>("type")
        if (__type == null) {
          throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
      }
      val __name : String?
      if (savedStateHandle.contains("name")) {
        __name = savedStateHandle.get<String?>("name")
        if (__name == null) {
          throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
      }
      val __workItemId : String?
      if (savedStateHandle.contains("workItemId")) {
        __workItemId = savedStateHandle.get<String?>("workItemId")
        if (__workItemId == null) {
          throw IllegalArgumentException("Argument \"workItemId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"workItemId\" is missing and does not have an android:defaultValue")
      }
      // This is reached only after all three arguments were found and were non-null.
      return BaseAddChildBottomDialogFragmentArgs(__type, __name, __workItemId)
    }
  }
}
