/*
 * Holds the four navigation arguments of the project table screen and moves them into and out of a
 * Bundle or a SavedStateHandle, using the property names as keys. Writing and reading mirror each
 * other: toBundle pairs with fromBundle, and toSavedStateHandle pairs with fromSavedStateHandle.
 * TemplateType is stored as Parcelable or Serializable, chosen by its class. Each reader checks
 * the keys in a fixed order and throws at the first one that is missing or null.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.evrovik.agile.model.data.TemplateType

import java.io.Serializable

data class ProjectTableFragmentArgs(
    val projectTemplateType: TemplateType,
    val componentId: String,
    val componentKey: String,
    val sceneId: String,
) : NavArgs {
    /**
     * Writes every argument into a new Bundle; fromBundle reads the same keys back, so renaming a
     * key here requires the same change there.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // The test is on the TemplateType class, not on the value, so every call takes the same
        // branch; an enum class lands in the Serializable branch because Java enums are
        // Serializable.
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.putParcelable("projectTemplateType", this.projectTemplateType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.putSerializable("projectTemplateType", this.projectTemplateType as Serializable)
        } else {
            // Reached only when TemplateType is neither Parcelable nor Serializable, so no Bundle
            // is produced at all.
            throw UnsupportedOperationException(TemplateType::class.java.name + " must implement Parcelable or Serializable or must" + " be an Enum.")
        }
        result.putString("componentId", this.componentId)
        result.putString("componentKey", this.componentKey)
        result.putString("sceneId", this.sceneId)
        return result
    }

    /**
     * Uses the same keys and the same type dispatch as toBundle, but the values go into a
     * SavedStateHandle, which fromSavedStateHandle reads back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.set("projectTemplateType", this.projectTemplateType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
            result.set("projectTemplateType", this.projectTemplateType as Serializable)
        } else {
            throw UnsupportedOperationException(TemplateType::class.java.name + " must implement Parcelable or Serializable or must" + " be an Enum.")
        }
        result.set("componentId", this.componentId)
        result.set("componentKey", this.componentKey)
        result.set("sceneId", this.sceneId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProjectTableFragmentArgs {
            // Setting the class loader lets the Bundle unmarshal a Parcelable TemplateType with
            // this module's classes.
            bundle.classLoader = ProjectTableFragmentArgs::class.java.classLoader
            val projectTemplateType: TemplateType
            // Each key is checked before it is read: containsKey tells an absent argument apart
            // from one stored as null, and each case gets its own message.
            if (!bundle.containsKey("projectTemplateType")) {
                throw IllegalArgumentException("Required argument \"projectTemplateType\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(TemplateType::class.java) && !Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
                throw UnsupportedOperationException(TemplateType::class.java.name + " must implement Parcelable or Serializable or must" + " be an Enum.")
            } else {
                // Bundle.get returns Any?, so the value is cast; a null value gives the non-null
                // error, while a value of another type throws ClassCastException instead.
                projectTemplateType = bundle.get("projectTemplateType") as TemplateType?
                    ?: throw IllegalArgumentException("Argument \"projectTemplateType\" is marked as non-null but was passed a null value.")
                if (!bundle.containsKey("componentId")) {
                    throw IllegalArgumentException("Required argument \"componentId\" is missing and does not have an android:defaultValue")
                } else {
                    // getString yields null both for a stored null and for a value that is not a
                    // String, so either case ends in the non-null error.
                    val componentId: String = bundle.getString("componentId")
                        ?: throw IllegalArgumentException("Argument \"componentId\" is marked as non-null but was passed a null value.")
                    if (!bundle.containsKey("componentKey")) {
                        throw IllegalArgumentException("Required argument \"componentKey\" is missing and does not have an android:defaultValue")
                    } else {
                        val componentKey: String = bundle.getString("componentKey")
                            ?: throw IllegalArgumentException("Argument \"componentKey\" is marked as non-null but was passed a null value.")
                        // Example: a Bundle with projectTemplateType, componentId and componentKey
                        // but no sceneId passes the first three checks and fails here with the
                        // missing-argument message.
                        if (!bundle.containsKey("sceneId")) {
                            throw IllegalArgumentException("Required argument \"sceneId\" is missing and does not have an android:defaultValue")
                        } else {
                            val sceneId: String = bundle.getString("sceneId")
                                ?: throw IllegalArgumentException("Argument \"sceneId\" is marked as non-null but was passed a null value.")
                            // Reached only when all four values are present and non-null.
                            return ProjectTableFragmentArgs(
                                projectTemplateType,
                                componentId,
                                componentKey,
                                sceneId
                            )
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProjectTableFragmentArgs {
            val projectTemplateType: TemplateType
            if (!savedStateHandle.contains("projectTemplateType")) {
                throw IllegalArgumentException("Required argument \"projectTemplateType\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(TemplateType::class.java) && !Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
                throw UnsupportedOperationException(TemplateType::class.java.name + " must implement Parcelable or Serializable or must" + " be an Enum.")
            } else {
                // The value is fetched untyped and then cast, so a stored value of the wrong type
                // throws ClassCastException rather than IllegalArgumentException.
                projectTemplateType = savedStateHandle.get<Any>("projectTemplateType") as TemplateType?
                    ?: throw IllegalArgumentException("Argument \"projectTemplateType\" is marked as non-null but was passed a null value")
                if (!savedStateHandle.contains("componentId")) {
                    throw IllegalArgumentException("Required argument \"componentId\" is missing and does not have an android:defaultValue")
                } else {
                    // Unlike Bundle.getString, this cast does not turn a non-String value into
                    // null; for example, an Int stored under componentId throws
                    // ClassCastException.
                    val componentId: String = savedStateHandle.get<Any>("componentId") as String?
                        ?: throw IllegalArgumentException("Argument \"componentId\" is marked as non-null but was passed a null value")
                    if (!savedStateHandle.contains("componentKey")) {
                        throw IllegalArgumentException("Required argument \"componentKey\" is missing and does not have an android:defaultValue")
                    } else {
                        val componentKey: String = savedStateHandle.get<Any>("componentKey") as String?
                            ?: throw IllegalArgumentException("Argument \"componentKey\" is marked as non-null but was passed a null value")
                        if (!savedStateHandle.contains("sceneId")) {
                            throw IllegalArgumentException("Required argument \"sceneId\" is missing and does not have an android:defaultValue")
                        } else {
                            val sceneId: String = savedStateHandle.get<Any>("sceneId") as String?
                                ?: throw IllegalArgumentException("Argument \"sceneId\" is marked as non-null but was passed a null value")
                            return ProjectTableFragmentArgs(
                                projectTemplateType,
                                componentId,
                                componentKey,
                                sceneId
                            )
                        }
                    }
                }
            }
        }
    }
}
