/*
 * Carries the navigation arguments of the space screen: a required space id and an optional
 * transition name. toBundle and toSavedStateHandle write both values under the keys "spaceId" and
 * "transitionName", and fromBundle and fromSavedStateHandle read them back under the same keys, so
 * arguments written by either writer can be rebuilt by the matching reader. Both readers reject a
 * missing or null space id with IllegalArgumentException and give a null transition name when that
 * key is absent.
 */
package com.evrovik.wiki

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SpaceFragmentArgs(
    val spaceId: String,
    val transitionName: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("spaceId", this.spaceId)
        // The transition name is written even when null, so the key is always present and the
        // reader yields null either way.
        result.putString("transitionName", this.transitionName)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("spaceId", this.spaceId)
        result.set("transitionName", this.transitionName)
        return result
    }

    companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): SpaceFragmentArgs {
            bundle.classLoader = SpaceFragmentArgs::class.java.classLoader
            if (bundle.containsKey("spaceId")) {
                // A key that is present but holds null fails here, separately from the missing-key
                // branch below.
                val spaceId = bundle.getString("spaceId") ?: throw IllegalArgumentException("Argument \"spaceId\" is marked as non-null but was passed a null value.")
                val transitionName = if (bundle.containsKey("transitionName")) bundle.getString("transitionName") else null
                return SpaceFragmentArgs(spaceId, transitionName)
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SpaceFragmentArgs {
            if (savedStateHandle.contains("spaceId")) {
                val spaceId = savedStateHandle.get<String>("spaceId") ?: throw IllegalArgumentException("Argument \"spaceId\" is marked as non-null but was passed a null value")
                val transitionName = if (savedStateHandle.contains("transitionName")) savedStateHandle.get<String>("transitionName") else null
                return SpaceFragmentArgs(spaceId, transitionName)
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
