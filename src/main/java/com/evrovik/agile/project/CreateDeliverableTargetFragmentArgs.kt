/*
 * Carries the five navigation arguments of the deliverable-target screen and converts them to and
 * from a Bundle or a SavedStateHandle. The two writers store each field under the same string key
 * that the two readers look up, so a round trip through either container rebuilds an equal
 * instance. Three keys are snake_case (deliverable_id, deliverable_name, enable_option) while
 * projectId and workItemId keep the property names, so a renamed key must change in all four
 * methods. Both readers insist that every key is present, but only projectId must also be
 * non-null.
 */
package com.evrovik.agile.project

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * projectId is the only non-null field; the other four may hold null, yet their keys must still
 * exist when the arguments are read back.
 */
data class CreateDeliverableTargetFragmentArgs(

    val projectId: String,

    val workItemId: String?,

    val deliverableId: String?,

    val deliverableName: String?,

    val enableOption: String?,
) : NavArgs {

    /**
     * Null fields are still written with putString, so the key exists and fromBundle later accepts
     * it as a null value instead of throwing.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle() = Bundle().apply {
        putString("projectId", projectId)
        putString("workItemId", workItemId)
        // The key differs from the property name; fromBundle reads this same "deliverable_id"
        // spelling.
        putString("deliverable_id", deliverableId)
        putString("deliverable_name", deliverableName)
        putString("enable_option", enableOption)
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle() = SavedStateHandle().also {
        it.set("projectId", projectId)
        it.set("workItemId", workItemId)
        it.set("deliverable_id", deliverableId)
        it.set("deliverable_name", deliverableName)
        it.set("enable_option", enableOption)
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateDeliverableTargetFragmentArgs {
            // Sets the loader the bundle uses to unparcel its contents before any key is checked.
            bundle.setClassLoader(CreateDeliverableTargetFragmentArgs::class.java.classLoader)
            // A missing key and a key present with null both throw IllegalArgumentException, since
            // projectId cannot be null.
            val __projectId : String?
            if (bundle.containsKey("projectId")) {
                __projectId = bundle.getString("projectId")
                if (__projectId == null) {
                    throw IllegalArgumentException("Argument \"projectId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"projectId\" is missing and does not have an android:defaultValue")
            }
            // Here only a missing key throws: a bundle with workItemId mapped to null gives
            // workItemId = null, while a bundle without the key fails.
            val __workItemId : String?
            if (bundle.containsKey("workItemId")) {
                __workItemId = bundle.getString("workItemId")
            } else {
                throw IllegalArgumentException("Required argument \"workItemId\" is missing and does not have an android:defaultValue")
            }
            val __deliverableId : String?
            if (bundle.containsKey("deliverable_id")) {
                __deliverableId = bundle.getString("deliverable_id")
            } else {
                throw IllegalArgumentException("Required argument \"deliverable_id\" is missing and does not have an android:defaultValue")
            }
            val __deliverableName : String?
            if (bundle.containsKey("deliverable_name")) {
                __deliverableName = bundle.getString("deliverable_name")
            } else {
                throw IllegalArgumentException("Required argument \"deliverable_name\" is missing and does not have an android:defaultValue")
            }
            val __enableOption : String?
            if (bundle.containsKey("enable_option")) {
                __enableOption = bundle.getString("enable_option")
            } else {
                throw IllegalArgumentException("Required argument \"enable_option\" is missing and does not have an android:defaultValue")
            }
            // Argument order follows the constructor: projectId, workItemId, deliverableId,
            // deliverableName, enableOption.
            return CreateDeliverableTargetFragmentArgs(__projectId, __workItemId, __deliverableId, __deliverableName, __enableOption)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CreateDeliverableTargetFragmentArgs {
            // Follows fromBundle key for key, with the same missing-key and null rules, but reads
            // values from the handle.
            val __projectId : String?
            if (savedStateHandle.contains("projectId")) {
                __projectId = savedStateHandle["projectId"]
                if (__projectId == null) {
                    throw IllegalArgumentException("Argument \"projectId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"projectId\" is missing and does not have an android:defaultValue")
            }
            val __workItemId : String?
            if (savedStateHandle.contains("workItemId")) {
                __workItemId = savedStateHandle["workItemId"]
            } else {
                throw IllegalArgumentException("Required argument \"workItemId\" is missing and does not have an android:defaultValue")
            }
            val __deliverableId : String?
            if (savedStateHandle.contains("deliverable_id")) {
                __deliverableId = savedStateHandle["deliverable_id"]
            } else {
                throw IllegalArgumentException("Required argument \"deliverable_id\" is missing and does not have an android:defaultValue")
            }
            val __deliverableName : String?
            if (savedStateHandle.contains("deliverable_name")) {
                __deliverableName = savedStateHandle["deliverable_name"]
            } else {
                throw IllegalArgumentException("Required argument \"deliverable_name\" is missing and does not have an android:defaultValue")
            }
            val __enableOption : String?
            if (savedStateHandle.contains("enable_option")) {
                __enableOption = savedStateHandle["enable_option"]
            } else {
                throw IllegalArgumentException("Required argument \"enable_option\" is missing and does not have an android:defaultValue")
            }
            return CreateDeliverableTargetFragmentArgs(__projectId, __workItemId, __deliverableId, __deliverableName, __enableOption)
        }
    }
}
