/*
 * Carries HomeScaffoldFragment's one required "type" string across navigation, written to and read
 * from a Bundle or a SavedStateHandle under the same key. Both readers throw
 * IllegalArgumentException when the key is absent or holds null, so an instance always has a
 * non-null type.
 */
package com.evrovik.home

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class HomeScaffoldFragmentArgs(
        val type: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The key must stay "type", matching both readers below.
        result.putString("type", this.type)
        return result
    }

    /**
     * The same key as toBundle, stored in a fresh SavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("type", this.type)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HomeScaffoldFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.setClassLoader(HomeScaffoldFragmentArgs::class.java.classLoader)
            // Assigned on only one branch; every other branch throws, so the value reaching the
            // constructor is never null.
            val __type : String?
            if (bundle.containsKey("type")) {
                __type = bundle.getString("type")
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A present but null key and an absent key are reported with different messages.
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            return HomeScaffoldFragmentArgs(__type)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                HomeScaffoldFragmentArgs {
            // This follows the same rules as fromBundle: absent or null throws instead of
            // producing an instance.
            val __type : String?
            if (savedStateHandle.contains("type")) {
                __type = savedStateHandle["type"]
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            return HomeScaffoldFragmentArgs(__type)
        }
    }
}
