/*
 * Carries the two navigation arguments of the create-phase page, projectId and phaseType. It moves
 * them to and from a Bundle or a SavedStateHandle under the keys "projectId" and "phaseType".
 * Writing picks the Parcelable or Serializable path by checking at run time which interface
 * PhaseType implements; reading checks that both keys exist and hold non-null values. A missing
 * key, a null value, or a PhaseType that is neither Parcelable nor Serializable ends in an
 * exception rather than a default.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.evrovik.agile.model.data.PhaseType

import java.io.Serializable

data class CreatePhaseFragmentArgs(
    val projectId: String,
    val phaseType: PhaseType
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("projectId", this.projectId)
        // Parcelable is tested first, so a type that is both is stored as Parcelable; an enum
        // takes the Serializable branch, since every Java enum is Serializable.
        if (Parcelable::class.java.isAssignableFrom(PhaseType::class.java)) {
            result.putParcelable("phaseType", this.phaseType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PhaseType::class.java)) {
            result.putSerializable("phaseType", this.phaseType as Serializable)
        } else {
            throw UnsupportedOperationException(PhaseType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    /**
     * Uses the same keys and type test as toBundle, so a handle built here reads back through
     * fromSavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("projectId", this.projectId)
        if (Parcelable::class.java.isAssignableFrom(PhaseType::class.java)) {
            result.set("phaseType", this.phaseType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PhaseType::class.java)) {
            result.set("phaseType", this.phaseType as Serializable)
        } else {
            throw UnsupportedOperationException(PhaseType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreatePhaseFragmentArgs {
            // Sets the class loader before any read, so the stored phaseType can be rebuilt with
            // this module's classes.
            bundle.classLoader = CreatePhaseFragmentArgs::class.java.classLoader
            val projectId: String?
            if (bundle.containsKey("projectId")) {
                projectId = bundle.getString("projectId")
                if (projectId == null) {
                    throw IllegalArgumentException("Argument \"projectId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"projectId\" is missing and does not have an android:defaultValue")
            }

            if (!bundle.containsKey("phaseType")) {
                throw IllegalArgumentException("Required argument \"phaseType\" is missing and does not have an android:defaultValue")
            } else {
                val phaseType: PhaseType?
                if (Parcelable::class.java.isAssignableFrom(PhaseType::class.java) || Serializable::class.java.isAssignableFrom(
                        PhaseType::class.java
                    )
                ) {
                    // bundle.get returns whatever object was stored; a non-null value of another
                    // type fails this cast with ClassCastException.
                    phaseType = bundle.get("phaseType") as PhaseType?
                    if (phaseType == null) {
                        throw IllegalArgumentException("Argument \"phaseType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(PhaseType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                return CreatePhaseFragmentArgs(projectId, phaseType)
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CreatePhaseFragmentArgs {
            val projectId: String?
            if (savedStateHandle.contains("projectId")) {
                projectId = savedStateHandle.get("projectId") as String?
                if (projectId == null) {
                    throw IllegalArgumentException("Argument \"projectId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"projectId\" is missing and does not have an android:defaultValue")
            }

            if (!savedStateHandle.contains("phaseType")) {
                throw IllegalArgumentException("Required argument \"phaseType\" is missing and does not have an android:defaultValue")
            } else {
                val phaseType: PhaseType?
                if (Parcelable::class.java.isAssignableFrom(PhaseType::class.java) || Serializable::class.java.isAssignableFrom(
                        PhaseType::class.java
                    )
                ) {
                    // As in fromBundle, a stored value of another type fails the cast instead of
                    // turning into null.
                    phaseType = savedStateHandle.get("phaseType") as PhaseType?
                    if (phaseType == null) {
                        throw IllegalArgumentException("Argument \"phaseType\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(PhaseType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                return CreatePhaseFragmentArgs(projectId, phaseType)
            }
        }
    }
}
