/*
 * Holds the ticket detail screen's navigation arguments and converts them to and from a Bundle and
 * a SavedStateHandle under the keys "id", "locateTo" and "transitionName". id is required. Reading
 * from either source throws IllegalArgumentException when "id" is absent or maps to null. The two
 * optional strings become null when their key is missing. A round trip through toBundle and
 * fromBundle, or toSavedStateHandle and fromSavedStateHandle, yields an equal instance.
 */
package com.evrovik.ship.detail.ticket

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TicketDetailFragmentArgs(
    val id: String,
    val locateTo: String? = null,
    val transitionName: String? = null
) : NavArgs {
    /**
     * Writes all three keys even when a value is null. On reading, the key is present and
     * getString returns null, so the field stays null.
     */
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putString("id", this.id)
        __outBundle.putString("locateTo", this.locateTo)
        __outBundle.putString("transitionName", this.transitionName)
        return __outBundle
    }

    /**
     * Null values are stored under their keys here too, which fromSavedStateHandle reads back as
     * null.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val __outSavedStateHandle = SavedStateHandle()
        __outSavedStateHandle.set("id", this.id)
        __outSavedStateHandle.set("locateTo", this.locateTo)
        __outSavedStateHandle.set("transitionName", this.transitionName)
        return __outSavedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TicketDetailFragmentArgs {
            // Sets the class loader before any read, so parcelled values in the bundle are
            // unmarshalled with this app's loader.
            bundle.setClassLoader(TicketDetailFragmentArgs::class.java.classLoader)
            val __id : String?
            if (bundle.containsKey("id")) {
                __id = bundle.getString("id")
                // A present but null "id" is rejected like a missing one; for example, a bundle
                // built with putString("id", null) throws here.
                if (__id == null) {
                    throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            val __locateTo : String?
            if (bundle.containsKey("locateTo")) {
                // A key that maps to null is accepted, because the optional arguments may be null.
                __locateTo = bundle.getString("locateTo")
            } else {
                __locateTo = null
            }
            val __transitionName : String?
            if (bundle.containsKey("transitionName")) {
                __transitionName = bundle.getString("transitionName")
            } else {
                __transitionName = null
            }
            return TicketDetailFragmentArgs(__id, __locateTo, __transitionName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TicketDetailFragmentArgs {
            val __id : String?
            if (savedStateHandle.contains("id")) {
                __id = savedStateHandle["id"]
                // Same rule as fromBundle: a null "id" stored in the handle is an error.
                if (__id == null) {
                    throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            val __locateTo : String?
            if (savedStateHandle.contains("locateTo")) {
                // Missing and null entries both give null, as in fromBundle.
                __locateTo = savedStateHandle["locateTo"]
            } else {
                __locateTo = null
            }
            val __transitionName : String?
            if (savedStateHandle.contains("transitionName")) {
                __transitionName = savedStateHandle["transitionName"]
            } else {
                __transitionName = null
            }
            return TicketDetailFragmentArgs(__id, __locateTo, __transitionName)
        }
    }
}
