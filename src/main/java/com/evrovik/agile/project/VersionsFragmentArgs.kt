/*
 * Holds the single required navigation argument for the versions screen and converts it to and
 * from a Bundle or a SavedStateHandle under the key "projectTemplateType". Each direction chooses
 * Parcelable or Serializable storage by checking TemplateType's class at runtime, and throws
 * UnsupportedOperationException if the type implements neither. The readers reject a missing key
 * or a null value with IllegalArgumentException, so they only return args with a non-null type.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.evrovik.agile.model.data.TemplateType
import java.io.Serializable

data class VersionsFragmentArgs(
    val projectTemplateType: TemplateType
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored as
        // Parcelable. An enum takes the Serializable branch, since every enum is Serializable.
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.putParcelable("projectTemplateType", this.projectTemplateType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.putSerializable("projectTemplateType",
                this.projectTemplateType as Serializable)
        } else {
            throw UnsupportedOperationException(TemplateType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Uses the same branch order as toBundle, so a handle built here is read back by
        // fromSavedStateHandle under the same key.
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.set("projectTemplateType", this.projectTemplateType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.set("projectTemplateType", this.projectTemplateType as Serializable)
        } else {
            throw UnsupportedOperationException(TemplateType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VersionsFragmentArgs {
            // Setting the class loader lets the bundle unmarshal a Parcelable value of an app
            // class when it is read below.
            bundle.classLoader = VersionsFragmentArgs::class.java.classLoader
            // A missing key is rejected here. A key that is present but holds null passes this
            // check and is caught after the read.
            if (!bundle.containsKey("projectTemplateType")) {
                throw IllegalArgumentException(
                    "Required argument \"projectTemplateType\" is missing and does not have an android:defaultValue")
            }

            val projectTemplateType : TemplateType?
            if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)
                    || Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
                // bundle.get returns the stored value whichever put method wrote it, so one cast
                // covers both storage branches.
                projectTemplateType = bundle.get("projectTemplateType") as TemplateType?
            } else {
                throw UnsupportedOperationException(TemplateType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (projectTemplateType == null) {
                throw IllegalArgumentException(
                    "Argument \"projectTemplateType\" is marked as non-null but was passed a null value.")
            }
            return VersionsFragmentArgs(projectTemplateType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VersionsFragmentArgs {
            // Mirrors fromBundle, but needs no class loader because the handle is read by key
            // directly.
            if (!savedStateHandle.contains("projectTemplateType")) {
                throw IllegalArgumentException(
                    "Required argument \"projectTemplateType\" is missing and does not have an android:defaultValue")
            }

            val projectTemplateType : TemplateType?
            if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)
                    || Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
                projectTemplateType = savedStateHandle.get<TemplateType?>("projectTemplateType")
            } else {
                throw UnsupportedOperationException(TemplateType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (projectTemplateType == null) {
                throw IllegalArgumentException(
                    "Argument \"projectTemplateType\" is marked as non-null but was passed a null value")
            }
            return VersionsFragmentArgs(projectTemplateType)
        }
    }
}
