/*
 * Holds five string navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle, with each value stored under a key equal to its property name. Both
 * conversions in each direction use the same five keys, so toBundle followed by fromBundle, or
 * toSavedStateHandle followed by fromSavedStateHandle, gives back an equal object. When reading,
 * every key must be present. The first four values must also be non-null, while description may
 * hold null as long as its key exists.
 */
package com.evrovik.agile.ext

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Keys are the literal property names, so renaming a property here does not rename its key; the
 * writers and readers below must change together.
 */
data class ShipWorkItemPagesFragmentArgs(
    val permission: String,
    val principalName: String,
    val principalId: String,
    val title: String,
    val description: String?
    ) : NavArgs {
    /**
     * Writes all five keys, and writes description even when it is null, so the key is always
     * present for fromBundle.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("permission", this.permission)
        result.putString("principalName", this.principalName)
        result.putString("principalId", this.principalId)
        result.putString("title", this.title)
        result.putString("description", this.description)
        return result
    }

    /**
     * Uses the same keys as toBundle, and a null description is still set under its key, so that
     * fromSavedStateHandle does not reject it as missing.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("permission", this.permission)
        result.set("principalName", this.principalName)
        result.set("principalId", this.principalId)
        result.set("title", this.title)
        result.set("description", this.description)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShipWorkItemPagesFragmentArgs {
            // Set before any read so that a bundle that has not been unparcelled yet resolves its
            // contents with this class's loader.
            bundle.classLoader = ShipWorkItemPagesFragmentArgs::class.java.classLoader
            // Keys are checked in declaration order and the first failure throws. For example, a
            // bundle that lacks both title and description fails on title, and no args object is
            // built.
            val __permission : String?
            if (bundle.containsKey("permission")) {
                // A key that is present but holds a value of another type reads back as null from
                // getString, so it fails the null check below rather than the missing-key check.
                __permission = bundle.getString("permission")
                if (__permission == null) {
                    throw IllegalArgumentException("Argument \"permission\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"permission\" is missing and does not have an android:defaultValue")
            }
            val __principalName : String?
            if (bundle.containsKey("principalName")) {
                __principalName = bundle.getString("principalName")
                if (__principalName == null) {
                    throw IllegalArgumentException("Argument \"principalName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"principalName\" is missing and does not have an android:defaultValue")
            }
            val __principalId : String?
            if (bundle.containsKey("principalId")) {
                __principalId = bundle.getString("principalId")
                if (__principalId == null) {
                    throw IllegalArgumentException("Argument \"principalId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"principalId\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            // description has no null check. A present key with a null value becomes a null
            // property, but an absent key still throws.
            val __description : String?
            if (bundle.containsKey("description")) {
                __description = bundle.getString("description")
            } else {
                throw IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue")
            }
            // Every variable is definitely assigned on the non-throwing paths, and smart casts
            // from the null checks let the String? values fill the non-null constructor
            // parameters.
            return ShipWorkItemPagesFragmentArgs(__permission, __principalName, __principalId, __title, __description)
        }

        /**
         * Mirrors fromBundle using contains and indexed reads instead of containsKey and
         * getString, and throws the same exceptions in the same key order.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ShipWorkItemPagesFragmentArgs {
            val __permission : String?
            if (savedStateHandle.contains("permission")) {
                __permission = savedStateHandle["permission"]
                if (__permission == null) {
                    throw IllegalArgumentException("Argument \"permission\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"permission\" is missing and does not have an android:defaultValue")
            }
            val __principalName : String?
            if (savedStateHandle.contains("principalName")) {
                __principalName = savedStateHandle["principalName"]
                if (__principalName == null) {
                    throw IllegalArgumentException("Argument \"principalName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"principalName\" is missing and does not have an android:defaultValue")
            }
            val __principalId : String?
            if (savedStateHandle.contains("principalId")) {
                __principalId = savedStateHandle["principalId"]
                if (__principalId == null) {
                    throw IllegalArgumentException("Argument \"principalId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"principalId\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (savedStateHandle.contains("title")) {
                __title = savedStateHandle["title"]
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            // As in fromBundle, the key must exist but its value may be null, which is the value
            // that toSavedStateHandle writes for a null description.
            val __description : String?
            if (savedStateHandle.contains("description")) {
                __description = savedStateHandle["description"]
            } else {
                throw IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue")
            }
            return ShipWorkItemPagesFragmentArgs(__permission, __principalName, __principalId, __title, __description)
        }
    }
}
