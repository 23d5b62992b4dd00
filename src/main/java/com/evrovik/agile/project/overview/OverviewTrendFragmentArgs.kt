/*
 * Holds the widgetId navigation argument of the trend screen and converts it to and from a Bundle
 * or a SavedStateHandle, always under the "widgetId" key. Both readers throw
 * IllegalArgumentException when the key is missing or its value is null, so every instance they
 * return carries a non-null id.
 */
package com.evrovik.agile.project.overview

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class OverviewTrendFragmentArgs(
    val widgetId: String
) : NavArgs {
    /**
     * Writes the same key that fromBundle reads, so reading back the result gives an equal
     * instance.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("widgetId", this.widgetId)
        return result
    }

    /**
     * Uses the same key as fromSavedStateHandle, so the two convert back and forth.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("widgetId", this.widgetId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OverviewTrendFragmentArgs {
            // Lets the bundle unparcel its contents with this class's loader before any value is
            // read.
            bundle.classLoader = OverviewTrendFragmentArgs::class.java.classLoader
            // Each branch either assigns this or throws, so the return line is reached only with a
            // non-null value.
            val __widgetId : String?
            if (bundle.containsKey("widgetId")) {
                __widgetId = bundle.getString("widgetId")
                if (__widgetId == null) {
                    throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
            }
            return OverviewTrendFragmentArgs(__widgetId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OverviewTrendFragmentArgs {
            val __widgetId : String?
            if (savedStateHandle.contains("widgetId")) {
                // The stored value is read as a String? through the declared type of the variable.
                __widgetId = savedStateHandle["widgetId"]
                if (__widgetId == null) {
                    throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
            }
            return OverviewTrendFragmentArgs(__widgetId)
        }
    }
}
