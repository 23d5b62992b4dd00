/*
 * Converts the project settings page's single projectId argument to and from a Bundle and a
 * SavedStateHandle. Both readers reject a missing key or a null value.
 */
package com.evrovik.agile.project

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Holds the single project id that the settings page is opened with.
 */
data class ProjectSettingFragmentArgs(
    val projectId: String
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("projectId", this.projectId)
        return result
    }

    /**
     * Uses the same key as toBundle, so either reader can restore the argument.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("projectId", this.projectId)
        return result
    }

    companion object {
        @kotlin.jvm.JvmStatic
        fun fromBundle(bundle: Bundle): ProjectSettingFragmentArgs {
            bundle.classLoader = ProjectSettingFragmentArgs::class.java.classLoader
            val __projectId : String?
            if (bundle.containsKey("projectId")) {
                // A key that is present but holds null gets its own message, separate from an
                // absent key.
                __projectId = bundle.getString("projectId")
                if (__projectId == null) {
                    throw IllegalArgumentException("Argument \"projectId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"projectId\" is missing and does not have an android:defaultValue")
            }
            return ProjectSettingFragmentArgs(__projectId)
        }

        @kotlin.jvm.JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ProjectSettingFragmentArgs {
            // Follows the same checks as fromBundle, but reads from the handle instead of a
            // Bundle.
            val __projectId : String?
            if (savedStateHandle.contains("projectId")) {
                // The value is read as String? through the declared type, so a null value reaches
                // the check below.
                __projectId = savedStateHandle["projectId"]
                if (__projectId == null) {
                    throw IllegalArgumentException("Argument \"projectId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"projectId\" is missing and does not have an android:defaultValue")
            }
            return ProjectSettingFragmentArgs(__projectId)
        }
    }
}
