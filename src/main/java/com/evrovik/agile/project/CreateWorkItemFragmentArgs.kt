/*
 * Wraps the single uuid argument of the create work item screen. It converts that argument both
 * ways between a Bundle and a SavedStateHandle, always under the key "uuid". Either reader throws
 * IllegalArgumentException when the key is missing or holds null, so a built instance always has a
 * non-null uuid.
 */
package com.evrovik.agile.project

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CreateWorkItemFragmentArgs(
    val uuid: String
): NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Written under "uuid", the same key fromBundle and fromSavedStateHandle read back.
        result.putString("uuid", this.uuid)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("uuid", this.uuid)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateWorkItemFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(CreateWorkItemFragmentArgs::class.java.getClassLoader())
            val __uuid : String?
            if (bundle.containsKey("uuid")) {
                __uuid = bundle.getString("uuid")
                if (__uuid == null) {
                    throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
            }
            return CreateWorkItemFragmentArgs(__uuid)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CreateWorkItemFragmentArgs {
            val __uuid : String?
            if (savedStateHandle.contains("uuid")) {
                // The stored value comes back as a nullable String, hence the explicit null check
                // before building.
                __uuid = savedStateHandle["uuid"]
                if (__uuid == null) {
                    throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
            }
            return CreateWorkItemFragmentArgs(__uuid)
        }
    }
}
