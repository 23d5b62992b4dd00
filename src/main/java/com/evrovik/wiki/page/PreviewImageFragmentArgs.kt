/*
 * Carries one required string argument, json, for a preview-image fragment, and converts it to and
 * from a Bundle and a SavedStateHandle. toBundle and toSavedStateHandle write it under the key
 * "json", and fromBundle and fromSavedStateHandle read that same key back, so the key string must
 * match in all four methods. Both readers throw IllegalArgumentException when the key is missing
 * or holds null.
 */
package com.evrovik.wiki.page

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PreviewImageFragmentArgs(
    val json: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("json", this.json)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("json", this.json)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PreviewImageFragmentArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.setClassLoader(PreviewImageFragmentArgs::class.java.classLoader)
            val __json : String?
            if (bundle.containsKey("json")) {
                __json = bundle.getString("json")
                // A key that is present but null gets a different message from a key that is
                // missing.
                if (__json == null) {
                    throw IllegalArgumentException("Argument \"json\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"json\" is missing and does not have an android:defaultValue")
            }
            return PreviewImageFragmentArgs(__json)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                PreviewImageFragmentArgs {
            val __json : String?
            if (savedStateHandle.contains("json")) {
                __json = savedStateHandle["json"]
                if (__json == null) {
                    throw IllegalArgumentException(
                            "Argument \"json\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException(
                        "Required argument \"json\" is missing and does not have an android:defaultValue")
            }
            return PreviewImageFragmentArgs(__json)
        }
    }
}
