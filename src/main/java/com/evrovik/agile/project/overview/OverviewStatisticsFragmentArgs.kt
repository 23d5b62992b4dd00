/*
 * Carries the single required widgetId navigation argument of the statistics overview screen and
 * round-trips it through a Bundle or a SavedStateHandle under the key widgetId. Both readers throw
 * IllegalArgumentException when the key is missing or holds null. So toBundle followed by
 * fromBundle, or toSavedStateHandle followed by fromSavedStateHandle, always rebuilds an equal
 * object.
 */
package com.evrovik.agile.project.overview

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class OverviewStatisticsFragmentArgs(
    val widgetId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("widgetId", this.widgetId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("widgetId", this.widgetId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OverviewStatisticsFragmentArgs {
            // Sets the class loader before reading, as the property arguments' reader does.
            bundle.setClassLoader(OverviewStatisticsFragmentArgs::class.java.classLoader)
            val __widgetId : String?
            if (bundle.containsKey("widgetId")) {
                __widgetId = bundle.getString("widgetId")
                if (__widgetId == null) {
                    throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
            }
            return OverviewStatisticsFragmentArgs(widgetId = __widgetId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                OverviewStatisticsFragmentArgs {
            val __widgetId : String?
            if (savedStateHandle.contains("widgetId")) {
                __widgetId = savedStateHandle["widgetId"]
                if (__widgetId == null) {
                    throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
            }
            return OverviewStatisticsFragmentArgs(widgetId = __widgetId)
        }
    }
}
