/*
 * Carries the four navigation arguments of the property overview screen and converts them to and
 * from a Bundle or a SavedStateHandle under the keys widgetId, projectId, type and permission. The
 * from-methods read back what the to-methods write. widgetId, projectId and type must be present
 * and non-null, otherwise IllegalArgumentException is thrown. permission is optional and becomes
 * the string "false" when its key is absent.
 */
package com.evrovik.agile.project.overview

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class OverviewPropertyFragmentArgs(
    val widgetId: String,
    val projectId: String,
    val type: String,
    val permission: String? = "false"
) : NavArgs {
    /**
     * Writes every field, including a null permission, so fromBundle on the result finds all four
     * keys and rebuilds an equal object.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("widgetId", this.widgetId)
        result.putString("projectId", this.projectId)
        result.putString("type", this.type)
        result.putString("permission", this.permission)
        return result
    }

    /**
     * Uses the same keys as toBundle, so fromSavedStateHandle reads back an equal object.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("widgetId", this.widgetId)
        result.set("projectId", this.projectId)
        result.set("type", this.type)
        result.set("permission", this.permission)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OverviewPropertyFragmentArgs {
            // Set before the first get so the bundle unparcels with this class's loader.
            bundle.setClassLoader(OverviewPropertyFragmentArgs::class.java.classLoader)
            val __widgetId : String?
            if (bundle.containsKey("widgetId")) {
                __widgetId = bundle.getString("widgetId")
                if (__widgetId == null) {
                    throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
            }
            val __projectId : String?
            if (bundle.containsKey("projectId")) {
                __projectId = bundle.getString("projectId")
                if (__projectId == null) {
                    throw IllegalArgumentException("Argument \"projectId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"projectId\" is missing and does not have an android:defaultValue")
            }
            val __type : String?
            if (bundle.containsKey("type")) {
                __type = bundle.getString("type")
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            // Unlike the required fields, a present key with a null value is accepted: a bundle
            // holding permission=null yields permission null, while one without the key yields
            // "false".
            val __permission : String?
            if (bundle.containsKey("permission")) {
                __permission = bundle.getString("permission")
            } else {
                __permission = "false"
            }
            // Named arguments, so reordering the constructor parameters does not swap values.
            return OverviewPropertyFragmentArgs(widgetId = __widgetId, projectId = __projectId, type
                    = __type, permission = __permission)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                OverviewPropertyFragmentArgs {
            // Mirrors fromBundle check for check; values are read through the handle's get
            // operator, typed by the declared String? variable.
            val __widgetId : String?
            if (savedStateHandle.contains("widgetId")) {
                __widgetId = savedStateHandle["widgetId"]
                if (__widgetId == null) {
                    throw IllegalArgumentException("Argument \"widgetId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
            }
            val __projectId : String?
            if (savedStateHandle.contains("projectId")) {
                __projectId = savedStateHandle["projectId"]
                if (__projectId == null) {
                    throw IllegalArgumentException("Argument \"projectId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"projectId\" is missing and does not have an android:defaultValue")
            }
            val __type : String?
            if (savedStateHandle.contains("type")) {
                __type = savedStateHandle["type"]
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            val __permission : String?
            if (savedStateHandle.contains("permission")) {
                // An absent key falls back to "false"; a stored null stays null.
                __permission = savedStateHandle["permission"]
            } else {
                __permission = "false"
            }
            return OverviewPropertyFragmentArgs(widgetId = __widgetId, projectId = __projectId, type
                    = __type, permission = __permission)
        }
    }
}
