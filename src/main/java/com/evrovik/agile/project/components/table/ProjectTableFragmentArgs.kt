/*
 * Holds the four required navigation arguments for the project table screen and converts them to
 * and from a Bundle or a SavedStateHandle. Both writers store the same four keys, and both readers
 * expect them. The template type is stored as Parcelable or Serializable, chosen by reflection on
 * the TemplateType class rather than on the value. Each reader requires every key to be present
 * and non-null and throws IllegalArgumentException otherwise, so a round trip through toBundle and
 * fromBundle rebuilds an equal object.
 */
package com.evrovik.agile.project.components.table

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.evrovik.agile.model.data.TemplateType
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class ProjectTableFragmentArgs(
    val projectTemplateType: TemplateType,
    val componentId: String,
    val componentKey: String,
    val sceneId: String,
) : NavArgs {
    // region Bundle
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check looks at the declared TemplateType class, so every call takes the same branch;
        // if TemplateType is a Java or Kotlin enum, it is Serializable and lands in the second
        // branch.
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.putParcelable("projectTemplateType", this.projectTemplateType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.putSerializable("projectTemplateType", this.projectTemplateType as Serializable)
        } else {
            // This is reached only when TemplateType implements neither interface, and then every
            // call fails before any key is written.
            throw UnsupportedOperationException(
                TemplateType::class.java.name + " must implement Parcelable or Serializable or " +
                        "must be an Enum."
            )
        }
        // These key strings must match the ones fromBundle reads, or fromBundle reports the
        // argument as missing.
        result.putString("componentId", this.componentId)
        result.putString("componentKey", this.componentKey)
        result.putString("sceneId", this.sceneId)
        return result
    }
    // endregion

    // region SavedStateHandle
    fun toSavedStateHandle(): SavedStateHandle {
        // This mirrors toBundle key for key, so fromSavedStateHandle can read the result back.
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.set("projectTemplateType", this.projectTemplateType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.set("projectTemplateType", this.projectTemplateType as Serializable)
        } else {
            throw UnsupportedOperationException(
                TemplateType::class.java.name + " must implement Parcelable or Serializable or " +
                        "must be an Enum."
            )
        }
        // The indexed set stores each string under the same key name that fromSavedStateHandle
        // looks up.
        result["componentId"] = this.componentId
        result["componentKey"] = this.componentKey
        result["sceneId"] = this.sceneId
        return result
    }
    // endregion

    companion object {
        // region fromBundle
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProjectTableFragmentArgs {
            // The class loader is set first so that a Parcelable or Serializable TemplateType from
            // the app can be unmarshalled by bundle.get below.
            bundle.classLoader = ProjectTableFragmentArgs::class.java.classLoader
            val __projectTemplateType : TemplateType?
            if (bundle.containsKey("projectTemplateType")) {
                if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)
                    || Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
                    // bundle.get returns an untyped value, so a stored value of another class
                    // fails here with ClassCastException rather than an argument error.
                    __projectTemplateType = bundle.get("projectTemplateType") as TemplateType?
                } else {
                    throw UnsupportedOperationException(TemplateType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but mapped to null gets a different message from a missing
                // key.
                if (__projectTemplateType == null) {
                    throw IllegalArgumentException("Argument \"projectTemplateType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"projectTemplateType\" is missing and does not have an android:defaultValue")
            }
            val __componentId : String?
            if (bundle.containsKey("componentId")) {
                // Bundle.getString also returns null when the stored value is not a String, so a
                // non-string componentId ends in the null-value exception below.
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
            // The arguments are positional and must stay in declaration order: template type,
            // componentId, componentKey, sceneId.
            return ProjectTableFragmentArgs(__projectTemplateType, __componentId, __componentKey,
                __sceneId)
        }
        // endregion

        // region fromSavedStateHandle
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProjectTableFragmentArgs {
            val __projectTemplateType : TemplateType?
            if (savedStateHandle.contains("projectTemplateType")) {
                if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)
                    || Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
                    // The generic get does not check the stored type, so a value of the wrong
                    // class passes here unchecked.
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
                // The String? type of the local sets the inferred type of this get; the value is
                // not checked at runtime.
                __componentId = savedStateHandle["componentId"]
                if (__componentId == null) {
                    throw IllegalArgumentException("Argument \"componentId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"componentId\" is missing and does not have an android:defaultValue")
            }
            val __componentKey : String?
            if (savedStateHandle.contains("componentKey")) {
                __componentKey = savedStateHandle["componentKey"]
                if (__componentKey == null) {
                    throw IllegalArgumentException("Argument \"componentKey\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"componentKey\" is missing and does not have an android:defaultValue")
            }
            val __sceneId : String?
            if (savedStateHandle.contains("sceneId")) {
                __sceneId = savedStateHandle["sceneId"]
                if (__sceneId == null) {
                    throw IllegalArgumentException("Argument \"sceneId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sceneId\" is missing and does not have an android:defaultValue")
            }
            // When this line is reached, all four locals have passed their null checks, so the
            // non-null constructor accepts them.
            return ProjectTableFragmentArgs(__projectTemplateType, __componentId, __componentKey,
                __sceneId)
        }
        // endregion
    }
}
