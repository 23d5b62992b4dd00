/*
 * Converts the members page's arguments to and from a Bundle and a SavedStateHandle under the keys
 * "projectId" and "editable". fromBundle requires both keys and a non-null projectId.
 */
package com.evrovik.agile.project

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Arguments of nav_project's projectMembersFragment: the project and whether its members may be
 * changed here.
 */
data class ProjectMembersFragmentArgs(
    val projectId: String,
    val editable: Boolean
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("projectId", this.projectId)
        result.putBoolean("editable", this.editable)
        return result
    }

    /**
     * Uses the same keys as toBundle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("projectId", this.projectId)
        result.set("editable", this.editable)
        return result
    }

    companion object {
        @kotlin.jvm.JvmStatic
        fun fromBundle(bundle: Bundle): ProjectMembersFragmentArgs {
            bundle.classLoader = ProjectMembersFragmentArgs::class.java.classLoader
            // A key that is present but holds null and a key that is absent throw with different
            // messages.
            val __projectId : String?
            if (bundle.containsKey("projectId")) {
                __projectId = bundle.getString("projectId")
                if (__projectId == null) {
                    throw IllegalArgumentException("Argument \"projectId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"projectId\" is missing and does not have an android:defaultValue")
            }
            val __editable : Boolean
            // getBoolean alone would return false for an absent key, so the presence check is what
            // makes "editable" required.
            if (bundle.containsKey("editable")) {
                __editable = bundle.getBoolean("editable")
            } else {
                throw IllegalArgumentException("Required argument \"editable\" is missing and does not have an android:defaultValue")
            }
            return ProjectMembersFragmentArgs(__projectId, __editable)
        }
    }
}
