/*
 * Holds the topics screen's one navigation argument, scopeType, and converts it to and from a
 * Bundle or SavedStateHandle under the key "scopeType". The value may be null but the key must
 * exist: both factories throw IllegalArgumentException when it is absent. Since toBundle and
 * toSavedStateHandle always write the key, even a null value survives a round trip.
 */
package com.evrovik.discuss

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TopicsFragmentArgs(
    val scopeType: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("scopeType", this.scopeType)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["scopeType"] = this.scopeType
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TopicsFragmentArgs {
            // Sets the bundle's class loader to this class's own before any value is read.
            bundle.classLoader = TopicsFragmentArgs::class.java.classLoader
            val __scopeType : String?
            if (bundle.containsKey("scopeType")) {
                __scopeType = bundle.getString("scopeType")
            } else {
                throw IllegalArgumentException("Required argument \"scopeType\" is missing and does not have an android:defaultValue")
            }
            return TopicsFragmentArgs(__scopeType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TopicsFragmentArgs {
            // contains is used rather than a null check for the same reason as in fromBundle.
            val __scopeType : String?
            if (savedStateHandle.contains("scopeType")) {
                __scopeType = savedStateHandle["scopeType"]
            } else {
                throw IllegalArgumentException("Required argument \"scopeType\" is missing and does not have an android:defaultValue")
            }
            return TopicsFragmentArgs(__scopeType)
        }
    }
}
