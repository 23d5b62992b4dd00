/*
 * Holds two required navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "projectId" and "templateType". TemplateType is stored as
 * Parcelable if its class implements Parcelable, otherwise as Serializable, otherwise
 * UnsupportedOperationException is thrown; the same runtime check guards reading. The readers use
 * containsKey/contains to tell a missing key from a present null, and throw
 * IllegalArgumentException for either. Writing with toBundle and reading back with fromBundle uses
 * matching keys and branches, so it yields an equal data-class instance.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.evrovik.agile.model.data.TemplateType
import java.io.Serializable

data class TrashFragmentArgs(
  val projectId: String,
  val templateType: TemplateType
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("projectId", this.projectId)
    // Parcelable is checked first, so a type implementing both interfaces is stored as Parcelable.
    // A Kotlin enum extends java.lang.Enum, which is Serializable, so an enum takes the second
    // branch.
    if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
      result.putParcelable("templateType", this.templateType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
      result.putSerializable("templateType", this.templateType as Serializable)
    } else {
      throw UnsupportedOperationException(TemplateType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Uses the same keys and branch order as toBundle, but stores the objects in the handle instead
   * of writing them to a Bundle.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("projectId", this.projectId)
    if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
      result.set("templateType", this.templateType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
      result.set("templateType", this.templateType as Serializable)
    } else {
      throw UnsupportedOperationException(TemplateType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TrashFragmentArgs {
      // Setting the class loader lets app-defined Parcelable or Serializable types be restored
      // from the Bundle.
      bundle.classLoader = TrashFragmentArgs::class.java.classLoader
      val __projectId : String?
      if (bundle.containsKey("projectId")) {
        __projectId = bundle.getString("projectId")
        if (__projectId == null) {
          throw IllegalArgumentException("Argument \"projectId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"projectId\" is missing and does not have an android:defaultValue")
      }
      val __templateType : TemplateType?
      if (bundle.containsKey("templateType")) {
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java) ||
            Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
          // bundle.get returns an untyped value, so a value of another type under this key fails
          // this cast with ClassCastException.
          __templateType = bundle.get("templateType") as TemplateType?
        } else {
          throw UnsupportedOperationException(TemplateType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__templateType == null) {
          throw IllegalArgumentException("Argument \"templateType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"templateType\" is missing and does not have an android:defaultValue")
      }
      return TrashFragmentArgs(__projectId, __templateType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TrashFragmentArgs {
      // No class-loader step is needed here because SavedStateHandle keeps the stored objects
      // themselves.
      val __projectId : String?
      if (savedStateHandle.contains("projectId")) {
        __projectId = savedStateHandle["projectId"]
        if (__projectId == null) {
          throw IllegalArgumentException("Argument \"projectId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"projectId\" is missing and does not have an android:defaultValue")
      }
      val __templateType : TemplateType?
      if (savedStateHandle.contains("templateType")) {
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java) ||
            Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
          __templateType = savedStateHandle["templateType"]
        } else {
          throw UnsupportedOperationException(TemplateType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__templateType == null) {
          throw IllegalArgumentException("Argument \"templateType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"templateType\" is missing and does not have an android:defaultValue")
      }
      // Both values are known non-null at this point, because each missing or null case above has
      // already thrown.
      return TrashFragmentArgs(__projectId, __templateType)
    }
  }
}
