/*
 * Holds the milestone screen's three required navigation arguments and converts them to and from a
 * Bundle or a SavedStateHandle. The keys are fixed: projectTemplateType, componentId and
 * componentKey. Each writer and its matching reader must use identical keys, so toBundle pairs
 * with fromBundle and toSavedStateHandle with fromSavedStateHandle. The template type is stored as
 * Parcelable or Serializable, depending on which interface TemplateType implements when checked at
 * runtime. Both readers throw IllegalArgumentException when any argument is absent or null rather
 * than supplying defaults.
 */
package com.evrovik.agile.project.components.milestone

import android.os.Bundle
import android.os.Parcelable

import androidx.annotation.CheckResult
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.evrovik.agile.model.data.TemplateType

import java.io.Serializable

data class ProjectMilestoneFragmentArgs(
  public val projectTemplateType: TemplateType,
  public val componentId: String,
  public val componentKey: String
) : NavArgs {
  @CheckResult
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both is stored as Parcelable. Every Java
    // enum is Serializable, so an enum that is not also Parcelable lands in the second branch.
    if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
      result.putParcelable("projectTemplateType", this.projectTemplateType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
      result.putSerializable("projectTemplateType", this.projectTemplateType as Serializable)
    } else {
      // Reached only when TemplateType implements neither interface. The check is on the class,
      // not the value, so it fails the same way for every instance.
      throw UnsupportedOperationException(TemplateType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("componentId", this.componentId)
    result.putString("componentKey", this.componentKey)
    return result
  }

  @CheckResult
  public fun toSavedStateHandle(): SavedStateHandle {
    // Mirrors toBundle step for step, using set in place of the typed put calls.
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
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ProjectMilestoneFragmentArgs {
      // The class loader lets the bundle unmarshal a Parcelable or Serializable TemplateType using
      // this app's classes.
      bundle.setClassLoader(ProjectMilestoneFragmentArgs::class.java.getClassLoader())
      val __projectTemplateType : TemplateType?
      if (bundle.containsKey("projectTemplateType")) {
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java) ||
            Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
          // The cast accepts only a TemplateType or null. Any other stored type makes it throw
          // ClassCastException instead of the argument errors below.
          __projectTemplateType = bundle.get("projectTemplateType") as TemplateType?
        } else {
          throw UnsupportedOperationException(TemplateType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but maps to null is rejected separately from a missing key, so the
        // message names the actual cause.
        if (__projectTemplateType == null) {
          throw IllegalArgumentException("Argument \"projectTemplateType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"projectTemplateType\" is missing and does not have an android:defaultValue")
      }
      val __componentId : String?
      if (bundle.containsKey("componentId")) {
        // getString also yields null when the key holds a non-String value. For example, an Int
        // stored under componentId ends in the null-value error below.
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
      // Every path that could leave a value unset or null has already thrown, so all three are
      // non-null here.
      return ProjectMilestoneFragmentArgs(__projectTemplateType, __componentId, __componentKey)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProjectMilestoneFragmentArgs
        {
      // Same checks as fromBundle, but the handle needs no class loader setup before reading.
      val __projectTemplateType : TemplateType?
      if (savedStateHandle.contains("projectTemplateType")) {
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java) ||
            Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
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
      return ProjectMilestoneFragmentArgs(__projectTemplateType, __componentId, __componentKey)
    }
  }
}
