/*
 * Moves the project screen's arguments between a ProjectFragmentArgs value and an Android Bundle.
 * toBundle writes projectId, templateType and transitionName under keys of the same names.
 * fromBundle reads them back under those keys, so the two methods must stay in step. fromBundle
 * rejects a missing or null projectId, uses SCRUM when templateType is absent, and uses null for
 * transitionName.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.evrovik.agile.model.data.TemplateType
import java.io.Serializable

/**
 * Arguments for the project screen. projectId is required; templateType defaults to SCRUM and
 * transitionName to null, as nav_project declares (the project deep link carries neither).
 */
data class ProjectFragmentArgs(
  val projectId: String,
  val templateType: TemplateType = TemplateType.SCRUM,
  val transitionName: String? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("projectId", this.projectId)
    // templateType is stored as a Parcelable when its class implements Parcelable, and otherwise
    // as a Serializable. The check is made on the class, so every value takes the same branch.
    if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
      result.putParcelable("templateType", this.templateType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
      result.putSerializable("templateType", this.templateType as Serializable)
    } else {
      throw UnsupportedOperationException(TemplateType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("transitionName", this.transitionName)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProjectFragmentArgs {
      // The class loader is set before any read so that a Parcelable or Serializable templateType
      // can be rebuilt with this class's loader.
      bundle.classLoader = ProjectFragmentArgs::class.java.classLoader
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
          // Reading through get accepts either form that toBundle may have written. A key that is
          // present but holds null is rejected rather than given the default.
          __templateType = bundle.get("templateType") as TemplateType?
          if (__templateType == null) {
            throw IllegalArgumentException("Argument \"templateType\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(TemplateType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __templateType = TemplateType.SCRUM
      }
      // A present key mapped to null and an absent key both give null.
      val __transitionName : String? = if (bundle.containsKey("transitionName")) {
        bundle.getString("transitionName")
      } else {
        null
      }
      return ProjectFragmentArgs(__projectId, __templateType, __transitionName)
    }
  }
}
