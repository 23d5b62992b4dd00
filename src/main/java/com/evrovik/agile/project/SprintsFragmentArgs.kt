/*
 * Moves the one required navigation argument, a TemplateType stored under the key
 * projectTemplateType, between a typed object and a Bundle or SavedStateHandle. toBundle and
 * toSavedStateHandle write that key, and fromBundle and fromSavedStateHandle read it back, so the
 * key string must match in all four. Each path stores the value as Parcelable when TemplateType
 * implements that interface, and as Serializable otherwise. A Kotlin enum takes the Serializable
 * branch because every Java enum is Serializable. Reading throws IllegalArgumentException when the
 * key is absent or holds null.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.evrovik.agile.model.data.TemplateType
import java.io.Serializable

data class SprintsFragmentArgs(
    val projectTemplateType: TemplateType
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.putParcelable("projectTemplateType", this.projectTemplateType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.putSerializable(
                "projectTemplateType",
                this.projectTemplateType as Serializable
            )
        } else {
            // The check is on the class, not the value, so if TemplateType implements neither
            // interface, every call fails here.
            throw UnsupportedOperationException(TemplateType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Works the same way as toBundle, writing the same key so that fromSavedStateHandle can find
     * it.
     */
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
        fun fromBundle(bundle: Bundle): SprintsFragmentArgs {
            // Sets the bundle's class loader to this class's loader before the value is read back.
            bundle.classLoader = SprintsFragmentArgs::class.java.classLoader
            val __projectTemplateType: TemplateType?
            if (bundle.containsKey("projectTemplateType")) {
                if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java) || Serializable::class.java.isAssignableFrom(
                        TemplateType::class.java
                    )
                ) {
                    // The cast is to a nullable TemplateType, so a stored null passes the cast and
                    // is caught by the check below.
                    __projectTemplateType =
                        bundle["projectTemplateType"] as TemplateType?
                } else {
                    throw UnsupportedOperationException(TemplateType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected separately from a missing key,
                // with its own message.
                if (__projectTemplateType == null) {
                    throw IllegalArgumentException("Argument \"projectTemplateType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"projectTemplateType\" is missing and does not have an android:defaultValue")
            }
            return SprintsFragmentArgs(__projectTemplateType)
        }

        /**
         * Applies the same rules as fromBundle to a SavedStateHandle, without the class loader
         * step.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SprintsFragmentArgs {
            val __projectTemplateType: TemplateType?
            if (savedStateHandle.contains("projectTemplateType")) {
                if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java) || Serializable::class.java.isAssignableFrom(
                        TemplateType::class.java
                    )
                ) {
                    __projectTemplateType =
                        savedStateHandle.get<TemplateType?>("projectTemplateType")
                } else {
                    throw UnsupportedOperationException(TemplateType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__projectTemplateType == null) {
                    throw IllegalArgumentException("Argument \"projectTemplateType\" is marked as non-null but was passed a null value")
                }
            } else {
                // No default value exists, so a handle without the key always fails here.
                throw IllegalArgumentException("Required argument \"projectTemplateType\" is missing and does not have an android:defaultValue")
            }
            return SprintsFragmentArgs(__projectTemplateType)
        }
    }
}
