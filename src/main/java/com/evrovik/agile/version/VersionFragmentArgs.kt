/*
 * Holds the navigation arguments of a version screen: a required version id and an optional
 * transition name. They are written to a Bundle or a SavedStateHandle under the keys "versionId"
 * and "transitionName", and they are read back from either one. Reading throws
 * IllegalArgumentException when the id is absent or null. A missing transition name becomes null.
 */
package com.evrovik.agile.version

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class VersionFragmentArgs(
    val versionId: String,
    val transitionName: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("versionId", this.versionId)
        // A null transition name is still stored under its key, so the key is present. Reading it
        // back gives null through the containsKey branch, which is the same result as an absent
        // key.
        result.putString("transitionName", this.transitionName)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("versionId", this.versionId)
        result.set("transitionName", this.transitionName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VersionFragmentArgs {
            // Sets the class loader before any read, so that a Bundle restored from a parcel
            // resolves its values with this class's loader.
            bundle.classLoader = VersionFragmentArgs::class.java.classLoader
            val __versionId : String?
            if (bundle.containsKey("versionId")) {
                __versionId = bundle.getString("versionId")
                // A key that is present but holds null is rejected here. A key that is absent
                // altogether is rejected by the else branch, with its own message.
                if (__versionId == null) {
                    throw IllegalArgumentException("Argument \"versionId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"versionId\" is missing and does not have an android:defaultValue")
            }
            val __transitionName : String?
            if (bundle.containsKey("transitionName")) {
                __transitionName = bundle.getString("transitionName")
            } else {
                // An absent transition name falls back to null, which matches the default in the
                // constructor.
                __transitionName = null
            }
            return VersionFragmentArgs(__versionId, __transitionName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VersionFragmentArgs {
            val __versionId : String?
            if (savedStateHandle.contains("versionId")) {
                // The String? type of the target variable fixes the type of this read. A stored
                // value of another type would fail here, not at construction.
                __versionId = savedStateHandle["versionId"]
                if (__versionId == null) {
                    throw IllegalArgumentException("Argument \"versionId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"versionId\" is missing and does not have an android:defaultValue")
            }
            val __transitionName : String?
            if (savedStateHandle.contains("transitionName")) {
                __transitionName = savedStateHandle["transitionName"]
            } else {
                __transitionName = null
            }
            return VersionFragmentArgs(__versionId, __transitionName)
        }
    }
}
