/*
 * Holds the navigation arguments for the idea detail screen and converts them to and from a Bundle
 * or a SavedStateHandle. The id is required, while locateTo and transitionName are optional and
 * default to null. Both companion readers apply the same rules: a missing or null id throws
 * IllegalArgumentException, and a missing optional key yields null. The writers put all three keys
 * every time, so a round trip turns a null optional value into a key that is present but holds
 * null.
 */
package com.evrovik.ship.detail.idea

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class IdeaDetailFragmentArgs(
    val id: String,
    val locateTo: String? = null,
    val transitionName: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // Null optional values are written as present keys, which fromBundle reads back as null
        // through its containsKey branch.
        val result = Bundle()
        result.putString("id", this.id)
        result.putString("locateTo", this.locateTo)
        result.putString("transitionName", this.transitionName)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("id", this.id)
        result.set("locateTo", this.locateTo)
        result.set("transitionName", this.transitionName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IdeaDetailFragmentArgs {
            // The class loader is set before any key is read so the bundle can unparcel its
            // contents with this app's classes.
            bundle.setClassLoader(IdeaDetailFragmentArgs::class.java.classLoader)
            val __id : String?
            if (bundle.containsKey("id")) {
                __id = bundle.getString("id")
                if (__id == null) {
                    throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            val __locateTo : String?
            if (bundle.containsKey("locateTo")) {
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
            return IdeaDetailFragmentArgs(__id, __locateTo, __transitionName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): IdeaDetailFragmentArgs {
            val __id : String?
            if (savedStateHandle.contains("id")) {
                __id = savedStateHandle["id"]
                if (__id == null) {
                    throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            val __locateTo : String?
            if (savedStateHandle.contains("locateTo")) {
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
            return IdeaDetailFragmentArgs(__id, __locateTo, __transitionName)
        }
    }
}
