/*
 * Holds the three navigation arguments of the work item detail screen and converts them to and
 * from a Bundle or a SavedStateHandle, using the keys "id", "locateTo" and "transitionName" on
 * both sides. Writing always stores all three keys, even when an optional value is null. Reading
 * requires "id" to be present and non-null, and turns absent optional keys into null.
 */
package com.evrovik.agile.detail

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WorkItemDetailFragmentArgs(
    val id: String,
    val locateTo: String? = null,
    val transitionName: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Null optionals are still stored under their key, so containsKey is true when reading
        // back, and the value still comes back as null.
        result.putString("id", this.id)
        result.putString("locateTo", this.locateTo)
        result.putString("transitionName", this.transitionName)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("id", this.id)
        result.set("locateTo", this.locateTo)
        result.set("transitionName", this.transitionName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WorkItemDetailFragmentArgs {
            // The class loader is set before any read, so unparcelling the bundle uses this
            // class's loader.
            bundle.classLoader = WorkItemDetailFragmentArgs::class.java.classLoader
            if (bundle.containsKey("id")) {
                val id : String?
                id = bundle.getString("id")
                // A key that is present but null fails here, which is separate from a missing key
                // at the outer else. For example, a bundle with "id" mapped to null gets the
                // "non-null" error, and a bundle with no "id" key gets the "missing" error.
                if (id == null) {
                    throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
                } else {
                    // Each optional gives null both when its key is absent and when it is stored
                    // as null, so a reader cannot tell the two cases apart.
                    return WorkItemDetailFragmentArgs(
                        id = id,
                        locateTo = if (bundle.containsKey("locateTo")) bundle.getString("locateTo") else null,
                        transitionName = if (bundle.containsKey("transitionName")) bundle.getString("transitionName") else null
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle : SavedStateHandle): WorkItemDetailFragmentArgs {
            // Uses the same rules as fromBundle, with contains and get in place of containsKey and
            // getString, and no class loader step.
            if (savedStateHandle.contains("id")) {
                val id : String?
                id = savedStateHandle.get<String>("id")
                if (id == null) {
                    throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value")
                } else {
                    return WorkItemDetailFragmentArgs(
                        id = id,
                        locateTo = if (savedStateHandle.contains("locateTo")) savedStateHandle.get<String?>("locateTo") else null,
                        transitionName = if (savedStateHandle.contains("transitionName")) savedStateHandle.get<String?>("transitionName") else null
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
