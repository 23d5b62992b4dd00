/*
 * Holds the sprint screen's navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "sprintId" and "transitionName". sprintId is required: reading
 * it fails when the key is absent or its value is null. transitionName is optional and becomes
 * null when missing.
 */
package com.evrovik.agile.sprint

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SprintFragmentArgs(
    val sprintId: String,
    val transitionName: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val __result = Bundle()
        // Both keys are always written, even when transitionName is null; fromBundle then finds
        // the key and reads null, the same result as an absent key.
        __result.putString("sprintId", this.sprintId)
        __result.putString("transitionName", this.transitionName)
        return __result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result.set("sprintId", this.sprintId)
        __result.set("transitionName", this.transitionName)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SprintFragmentArgs {
            // Sets the class loader before anything is read from the bundle.
            bundle.classLoader = SprintFragmentArgs::class.java.classLoader
            // An absent key and a present key with a null value both end in
            // IllegalArgumentException, so a returned object always has a sprintId.
            val __sprintId : String?
            if (bundle.containsKey("sprintId")) {
                __sprintId = bundle.getString("sprintId")
                if (__sprintId == null) {
                    throw IllegalArgumentException("Argument \"sprintId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sprintId\" is missing and does not have an android:defaultValue")
            }
            // No error path here: an absent key and a stored null both yield null.
            val __transitionName : String?
            if (bundle.containsKey("transitionName")) {
                __transitionName = bundle.getString("transitionName")
            } else {
                __transitionName = null
            }
            return SprintFragmentArgs(__sprintId, __transitionName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SprintFragmentArgs {
            // Same required/optional rules as fromBundle, applied to the handle's stored values.
            val __sprintId : String?
            if (savedStateHandle.contains("sprintId")) {
                __sprintId = savedStateHandle["sprintId"]
                if (__sprintId == null) {
                    throw IllegalArgumentException("Argument \"sprintId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sprintId\" is missing and does not have an android:defaultValue")
            }
            val __transitionName : String?
            if (savedStateHandle.contains("transitionName")) {
                __transitionName = savedStateHandle["transitionName"]
            } else {
                __transitionName = null
            }
            return SprintFragmentArgs(__sprintId, __transitionName)
        }
    }
}
