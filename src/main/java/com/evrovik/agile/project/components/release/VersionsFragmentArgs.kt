/*
 * Holds one required navigation argument, a TemplateType, and moves it into and out of a Bundle or
 * a SavedStateHandle under the key "projectTemplateType". The writers check at run time whether
 * TemplateType is Parcelable or Serializable and store the value by that route. The readers repeat
 * the check, then cast the stored value back. Both readers throw if the key is missing or its
 * value is null, so a built instance never holds null.
 */
package com.evrovik.agile.project.components.release

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.evrovik.agile.model.data.TemplateType
import java.io.Serializable

data class VersionsFragmentArgs(
    val projectTemplateType: TemplateType
) : NavArgs {

    /**
     * Parcelable is tried first, so a type that is both Parcelable and Serializable goes through
     * putParcelable. Each cast runs only after the class check for it has passed.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.putParcelable("projectTemplateType", this.projectTemplateType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.putSerializable(
                "projectTemplateType",
                this.projectTemplateType as Serializable
            )
        } else {
            // Neither interface matched, so the caller gets an exception instead of a Bundle
            // without the key.
            throw UnsupportedOperationException(TemplateType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Uses the same checks in the same order as toBundle, but SavedStateHandle.set takes either
     * kind of value under one key.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.set("projectTemplateType", this.projectTemplateType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.set("projectTemplateType", this.projectTemplateType as Serializable)
        } else {
            throw UnsupportedOperationException(TemplateType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VersionsFragmentArgs {
            // Gives the Bundle this class's loader, so a stored Parcelable or Serializable value
            // can be rebuilt as an app class when it is read.
            bundle.classLoader = VersionsFragmentArgs::class.java.classLoader
            val __projectTemplateType: TemplateType?
            if (bundle.containsKey("projectTemplateType")) {
                // Refuses to read when TemplateType can be neither parcelled nor serialized,
                // matching the check on the write side.
                if (!Parcelable::class.java.isAssignableFrom(TemplateType::class.java) &&
                    !Serializable::class.java.isAssignableFrom(TemplateType::class.java)
                ) {
                    throw UnsupportedOperationException(TemplateType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A stored value of another type throws ClassCastException here. A key that is
                // present but holds null passes the cast and is rejected on the next line.
                __projectTemplateType = bundle["projectTemplateType"] as TemplateType?
                if (__projectTemplateType == null) {
                    throw IllegalArgumentException("Argument \"projectTemplateType\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key and a null value are reported as separate errors, because the
                // argument has no default to fall back on.
                throw IllegalArgumentException("Required argument \"projectTemplateType\" is missing and does not have an android:defaultValue")
            }
            return VersionsFragmentArgs(__projectTemplateType)
        }

        /**
         * Mirrors fromBundle without setting a class loader, using contains and get in place of
         * containsKey and the indexed read.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VersionsFragmentArgs {
            val __projectTemplateType: TemplateType?
            if (savedStateHandle.contains("projectTemplateType")) {
                if (!Parcelable::class.java.isAssignableFrom(TemplateType::class.java) &&
                    !Serializable::class.java.isAssignableFrom(TemplateType::class.java)
                ) {
                    throw UnsupportedOperationException(TemplateType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                __projectTemplateType =
                    savedStateHandle.get<TemplateType?>("projectTemplateType")
                // Reached when the key exists but maps to null, for example after
                // set("projectTemplateType", null).
                if (__projectTemplateType == null) {
                    throw IllegalArgumentException("Argument \"projectTemplateType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"projectTemplateType\" is missing and does not have an android:defaultValue")
            }
            return VersionsFragmentArgs(__projectTemplateType)
        }
    }
}
