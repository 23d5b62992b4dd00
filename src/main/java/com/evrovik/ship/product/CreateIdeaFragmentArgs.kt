/*
 * Carries the one uuid argument of the create-idea screen and moves it in and out of a Bundle or
 * SavedStateHandle under the key "uuid". NavController.createIdea generates this uuid and
 * registers its adapter in createIdeaMap under it. Both readers reject a missing key and a null
 * value with IllegalArgumentException.
 */
package com.evrovik.ship.product

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CreateIdeaFragmentArgs(
        val uuid: String
) : NavArgs {
    fun toBundle(): Bundle {
        return Bundle().apply {
            putString("uuid", uuid)
        }
    }

    fun toSavedStateHandle(): SavedStateHandle {
        return SavedStateHandle().apply {
            set("uuid", uuid)
        }
    }

    companion object {
        /**
         * Lets Java callers write CreateIdeaFragmentArgs.fromBundle without going through
         * Companion.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateIdeaFragmentArgs {
            bundle.classLoader = CreateIdeaFragmentArgs::class.java.classLoader
            val __uuid : String?
            if (bundle.containsKey("uuid")) {
                // getString returns null both for a stored null and for a value of another type
                // under "uuid", so both are rejected below.
                __uuid = bundle.getString("uuid")
                if (__uuid == null) {
                    throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
            }
            return CreateIdeaFragmentArgs(__uuid)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CreateIdeaFragmentArgs {
            // Uses the same checks as fromBundle, but contains on the handle is what separates an
            // absent key from a key set to null.
            val __uuid : String?
            if (savedStateHandle.contains("uuid")) {
                __uuid = savedStateHandle.get<String?>("uuid")
                if (__uuid == null) {
                    throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
            }
            return CreateIdeaFragmentArgs(__uuid)
        }
    }
}
