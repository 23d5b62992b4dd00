/*
 * Carries the single uuid navigation argument to and from a Bundle or SavedStateHandle under the
 * key "uuid". Both readers reject a missing key or a null value with IllegalArgumentException, so
 * every instance they build holds a non-null uuid.
 */
package com.evrovik.agile.ext

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CreateWorkItemSelectorArgs(val uuid: String) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("uuid", this.uuid)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("uuid", this.uuid)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateWorkItemSelectorArgs {
            // The class loader is set before anything is read, so the bundle unparcels its values
            // with this class's loader.
            bundle.setClassLoader(CreateWorkItemSelectorArgs::class.java.classLoader)
            val __uuid : String?
            if (bundle.containsKey("uuid")) {
                __uuid = bundle.getString("uuid")
                if (__uuid == null) {
                    throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
            }
            return CreateWorkItemSelectorArgs(__uuid)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CreateWorkItemSelectorArgs {
            val __uuid : String?
            if (savedStateHandle.contains("uuid")) {
                // A key stored with a null value yields null here, which the next check rejects
                // just as the Bundle path does.
                __uuid = savedStateHandle.get<String?>("uuid")
                if (__uuid == null) {
                    throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
            }
            return CreateWorkItemSelectorArgs(__uuid)
        }
    }
}
