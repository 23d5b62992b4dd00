/*
 * Holds the single required widgetId navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle. Both factories reject a missing key or a null value with
 * IllegalArgumentException. The to* methods write the same "widgetId" key, so a round trip returns
 * an equal instance.
 */
package com.evrovik.dashboard

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DashboardSprintWorkProgressFragmentArgs(val widgetId: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DashboardSprintWorkProgressFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(DashboardSprintWorkProgressFragmentArgs::class.java.classLoader)
            val `__widgetId`: String?
            if (bundle.containsKey("widgetId")) {
                `__widgetId` = bundle.getString("widgetId")
                if (`__widgetId` == null) {
                    throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
            }
            return DashboardSprintWorkProgressFragmentArgs(`__widgetId`)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
            DashboardSprintWorkProgressFragmentArgs {
            val `__widgetId`: String?
            if (savedStateHandle.contains("widgetId")) {
                `__widgetId` = savedStateHandle["widgetId"]
                if (`__widgetId` == null) {
                    throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
            }
            return DashboardSprintWorkProgressFragmentArgs(`__widgetId`)
        }
    }

    /**
     * The value is written under the same key that fromBundle reads.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("widgetId", this.widgetId)
        return result
    }

    /**
     * This output can be read back by fromSavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["widgetId"] = this.widgetId
        return result
    }
}
