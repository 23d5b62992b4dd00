/*
 * Carries the selector's single required uuid argument between navigation destinations, storing it
 * in a Bundle or a SavedStateHandle under the key "uuid" and reading it back from either. Both
 * readers throw IllegalArgumentException when the key is missing or when it is present but mapped
 * to null, so a built instance always holds a non-null uuid.
 */
package com.evrovik.ship.selector

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Generated class to make passing arguments between destinations easier and type safe.
 * Instances are created via the fromBundle and fromSavedStateHandle methods.
 */
public data class IdeaSelectorFragmentArgs(
    public val uuid: String
) : NavArgs {
    public fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("uuid", this.uuid)
        return result
    }

    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("uuid", this.uuid)
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): IdeaSelectorFragmentArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.setClassLoader(IdeaSelectorFragmentArgs::class.java.classLoader)
            val __uuid : String?
            if (bundle.containsKey("uuid")) {
                __uuid = bundle.getString("uuid")
                // A key mapped to null still passes containsKey, so null is checked separately
                // from absence.
                if (__uuid == null) {
                    throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
            }
            return IdeaSelectorFragmentArgs(__uuid)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                IdeaSelectorFragmentArgs {
            val __uuid : String?
            if (savedStateHandle.contains("uuid")) {
                __uuid = savedStateHandle["uuid"]
                if (__uuid == null) {
                    throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
            }
            // The smart cast to String is valid here because both failing branches throw.
            return IdeaSelectorFragmentArgs(__uuid)
        }
    }
}
