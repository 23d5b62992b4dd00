/*
 * Carries the four required navigation arguments of the project scene screen and converts them to
 * and from a Bundle or a SavedStateHandle under the same keys, so a value written by toBundle or
 * toSavedStateHandle reads back through the matching factory. The template type goes through
 * Parcelable or Serializable, depending on what TemplateType implements; the three ids are
 * strings. Both readers check each argument in declaration order and throw
 * IllegalArgumentException on the first one that is missing or null, so no partly filled instance
 * is built.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.evrovik.agile.model.data.TemplateType

import java.io.Serializable

/**
 * All four properties are non-null, so both factories reject absent or null entries instead of
 * supplying defaults.
 */
data class ProjectSceneFragmentArgs(
  val projectTemplateType: TemplateType,
  val componentId: String,
  val componentKey: String,
  val sceneId: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tried before Serializable, so a type implementing both is stored as
    // Parcelable; an enum is Serializable and takes the second branch.
    if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
      result.putParcelable("projectTemplateType", this.projectTemplateType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
      result.putSerializable("projectTemplateType", this.projectTemplateType as
          Serializable)
    } else {
      // Reached only if TemplateType implements neither interface; both writers then fail, and the
      // two readers raise the same exception whenever the key is present.
      throw UnsupportedOperationException(TemplateType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Key names must match those read in fromBundle and fromSavedStateHandle; renaming one side
    // breaks the round trip with a missing-argument exception.
    result.putString("componentId", this.componentId)
    result.putString("componentKey", this.componentKey)
    result.putString("sceneId", this.sceneId)
    return result
  }

  /**
   * Stores the same four entries as toBundle, under the same keys, in a fresh SavedStateHandle.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
      result.set("projectTemplateType", this.projectTemplateType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
      result.set("projectTemplateType", this.projectTemplateType as Serializable)
    } else {
      throw UnsupportedOperationException(TemplateType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("componentId", this.componentId)
    result.set("componentKey", this.componentKey)
    result.set("sceneId", this.sceneId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProjectSceneFragmentArgs {
      // Sets the class loader so Parcelable or Serializable values of app classes can be
      // unmarshalled from the bundle.
      bundle.setClassLoader(ProjectSceneFragmentArgs::class.java.classLoader)
      val __projectTemplateType : TemplateType?
      if (bundle.containsKey("projectTemplateType")) {
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java) ||
            Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
          // A stored value of another type makes this cast throw ClassCastException rather than
          // IllegalArgumentException.
          __projectTemplateType = bundle.get("projectTemplateType") as TemplateType?
        } else {
          throw UnsupportedOperationException(TemplateType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key present with a null value is rejected separately from a missing key, giving a
        // distinct message.
        if (__projectTemplateType == null) {
          throw IllegalArgumentException("Argument \"projectTemplateType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"projectTemplateType\" is missing and does not have an android:defaultValue")
      }
      val __componentId : String?
      if (bundle.containsKey("componentId")) {
        // getString also yields null when the stored value is not a String, which then fails the
        // null check below.
        __componentId = bundle.getString("componentId")
        if (__componentId == null) {
          throw IllegalArgumentException("Argument \"componentId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"componentId\" is missing and does not have an android:defaultValue")
      }
      val __componentKey : String?
      if (bundle.containsKey("componentKey")) {
        __componentKey = bundle.getString("componentKey")
        if (__componentKey == null) {
          throw IllegalArgumentException("Argument \"componentKey\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"componentKey\" is missing and does not have an android:defaultValue")
      }
      val __sceneId : String?
      if (bundle.containsKey("sceneId")) {
        __sceneId = bundle.getString("sceneId")
        if (__sceneId == null) {
          throw IllegalArgumentException("Argument \"sceneId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"sceneId\" is missing and does not have an android:defaultValue")
      }
      // Example: a bundle holding componentId, componentKey and the template type but no sceneId
      // passes the first three checks and throws the sceneId missing-argument exception before
      // reaching here.
      return ProjectSceneFragmentArgs(__projectTemplateType, __componentId, __componentKey,
          __sceneId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProjectSceneFragmentArgs {
      val __projectTemplateType : TemplateType?
      if (savedStateHandle.contains("projectTemplateType")) {
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java) ||
            Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
          // The template type check runs only when the key exists, so a missing key reports
          // IllegalArgumentException even if TemplateType is unsupported.
          __projectTemplateType = savedStateHandle.get<TemplateType?>("projectTemplateType")
        } else {
          throw UnsupportedOperationException(TemplateType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__projectTemplateType == null) {
          throw IllegalArgumentException("Argument \"projectTemplateType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"projectTemplateType\" is missing and does not have an android:defaultValue")
      }
      val __componentId : String?
      if (savedStateHandle.contains("componentId")) {
        __componentId = savedStateHandle.get<String?>("componentId")
        if (__componentId == null) {
          throw IllegalArgumentException("Argument \"componentId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"componentId\" is missing and does not have an android:defaultValue")
      }
      val __componentKey : String?
      if (savedStateHandle.contains("componentKey")) {
        __componentKey = savedStateHandle.get<String?>("componentKey")
        if (__componentKey == null) {
          throw IllegalArgumentException("Argument \"componentKey\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"componentKey\" is missing and does not have an android:defaultValue")
      }
      val __sceneId : String?
      if (savedStateHandle.contains("sceneId")) {
        __sceneId = savedStateHandle.get<String?>("sceneId")
        if (__sceneId == null) {
          throw IllegalArgumentException("Argument \"sceneId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"sceneId\" is missing and does not have an android:defaultValue")
      }
      return ProjectSceneFragmentArgs(__projectTemplateType, __componentId, __componentKey,
          __sceneId)
    }
  }
}
