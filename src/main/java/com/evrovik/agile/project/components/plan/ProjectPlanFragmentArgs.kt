/*
 * Carries the three arguments for the project plan screen and converts them to and from a Bundle
 * or a SavedStateHandle under the same three keys. toBundle pairs with fromBundle and
 * toSavedStateHandle with fromSavedStateHandle, so a key renamed in one must be renamed in its
 * partner. The template type is stored as Parcelable or Serializable, depending on which interface
 * TemplateType implements, and this is checked by reflection on each call. Reading throws as soon
 * as a key is missing or holds null.
 */
package com.evrovik.agile.project.components.plan

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.evrovik.agile.model.data.TemplateType
import java.io.Serializable

data class ProjectPlanFragmentArgs(
    val projectTemplateType: TemplateType,
    val componentId: String,
    val componentKey: String
) : NavArgs {
    /**
     * The suppression silences the warning on the casts below. Each cast runs only after
     * isAssignableFrom confirms that TemplateType implements that interface.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle = Bundle().apply {
        // Parcelable is tried first, so a type implementing both interfaces is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
            putParcelable("projectTemplateType", this@ProjectPlanFragmentArgs.projectTemplateType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
            putSerializable("projectTemplateType", this@ProjectPlanFragmentArgs.projectTemplateType as Serializable)
        } else {
            // Reached only when TemplateType implements neither interface, so no bundle can be
            // built, whatever the value.
            throw UnsupportedOperationException(TemplateType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // fromBundle reads these keys back with getString, which returns null for a key holding
        // another type, so its null check then throws.
        putString("componentId", this@ProjectPlanFragmentArgs.componentId)
        putString("componentKey", this@ProjectPlanFragmentArgs.componentKey)
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
            this["projectTemplateType"] = this@ProjectPlanFragmentArgs.projectTemplateType as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
            this["projectTemplateType"] = this@ProjectPlanFragmentArgs.projectTemplateType as Serializable
        } else {
            throw UnsupportedOperationException(TemplateType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        this["componentId"] = this@ProjectPlanFragmentArgs.componentId
        this["componentKey"] = this@ProjectPlanFragmentArgs.componentKey
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProjectPlanFragmentArgs {
            // The class loader is set before any read so the bundle can unparcel the template type
            // with this app's classes.
            bundle.classLoader = ProjectPlanFragmentArgs::class.java.classLoader
            val __projectTemplateType : TemplateType?
            if (bundle.containsKey("projectTemplateType")) {
                // Repeats the write-side rule: a type with neither interface could never have been
                // stored, so reading it is refused too.
                if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java) ||
                        Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
                    // bundle.get returns the raw stored object, and the cast throws
                    // ClassCastException if the key holds a different type; a stored null passes
                    // the cast.
                    __projectTemplateType = bundle.get("projectTemplateType") as TemplateType?
                } else {
                    throw UnsupportedOperationException(TemplateType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but mapped to null is rejected separately from a missing
                // key, with its own message.
                if (__projectTemplateType == null) {
                    throw IllegalArgumentException("Argument \"projectTemplateType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"projectTemplateType\" is missing and does not have an android:defaultValue")
            }
            val __componentId : String?
            if (bundle.containsKey("componentId")) {
                // For example, a bundle from toBundle with componentId "a1" yields "a1" here,
                // while a bundle holding an Int under this key gives null and throws below.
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
            return ProjectPlanFragmentArgs(__projectTemplateType, __componentId, __componentKey)
        }

        @Suppress("CAST_NEVER_SUCCEEDS")
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProjectPlanFragmentArgs {
            // Same three checks in the same order as fromBundle, reading from the handle instead;
            // the first argument that fails decides which exception is thrown.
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
            // The result equals, by data class equality, the args that toSavedStateHandle wrote,
            // so a round trip keeps every value.
            return ProjectPlanFragmentArgs(__projectTemplateType, __componentId, __componentKey)
        }
    }
}
