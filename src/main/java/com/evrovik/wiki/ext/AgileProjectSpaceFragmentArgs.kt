/*
 * Holds a fragment's navigation arguments: a required project id and a flag that defaults to
 * false. It converts them to and from a Bundle or a SavedStateHandle under the same two string
 * keys, so writer and reader must agree on those keys. Reading checks the values: a missing or
 * null projectId throws IllegalArgumentException, while a missing flag falls back to false.
 */
package com.evrovik.wiki.ext

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AgileProjectSpaceFragmentArgs(
    val projectId: String,
    val canRelateSpace: Boolean = false
) : NavArgs {
    /**
     * Always writes both keys, so fromBundle on the result gets the same values back; for example
     * ("p1", true) reads back as an equal instance.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("projectId", this.projectId)
        result.putBoolean("canRelateSpace", this.canRelateSpace)
        return result
    }

    /**
     * Writes both keys, so fromSavedStateHandle never takes its default branch for a handle built
     * here.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("projectId", this.projectId)
        result.set("canRelateSpace", this.canRelateSpace)
        return result
    }

    companion object {
        @Suppress("CanBeVal")
        @JvmStatic
        fun fromBundle(bundle: Bundle): AgileProjectSpaceFragmentArgs {
            // Set before any read so the Bundle unparcels its values with this class's loader.
            bundle.classLoader = AgileProjectSpaceFragmentArgs::class.java.classLoader
            val __projectId : String?
            if (bundle.containsKey("projectId")) {
                __projectId = bundle.getString("projectId")
                // getString returns null when the key maps to null, so a present but null value is
                // rejected here rather than passed into a non-null field.
                if (__projectId == null) {
                    throw IllegalArgumentException("Argument \"projectId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"projectId\" is missing and does not have an android:defaultValue")
            }
            val __canRelateSpace : Boolean
            if (bundle.containsKey("canRelateSpace")) {
                __canRelateSpace = bundle.getBoolean("canRelateSpace")
            } else {
                // An absent key gives false, the same as the constructor default.
                __canRelateSpace = false
            }
            return AgileProjectSpaceFragmentArgs(__projectId, __canRelateSpace)
        }

        @Suppress("CanBeVal")
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AgileProjectSpaceFragmentArgs {
            val __projectId : String?
            if (savedStateHandle.contains("projectId")) {
                __projectId = savedStateHandle["projectId"]
                if (__projectId == null) {
                    throw IllegalArgumentException("Argument \"projectId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"projectId\" is missing and does not have an android:defaultValue")
            }
            // Nullable here because reading from the handle can yield null; a stored null throws,
            // while only a missing key falls back to false.
            val __canRelateSpace : Boolean?
            if (savedStateHandle.contains("canRelateSpace")) {
                __canRelateSpace = savedStateHandle["canRelateSpace"]
                if (__canRelateSpace == null) {
                    throw IllegalArgumentException("Argument \"canRelateSpace\" of type boolean does not support null values")
                }
            } else {
                __canRelateSpace = false
            }
            return AgileProjectSpaceFragmentArgs(__projectId, __canRelateSpace)
        }
    }
}
