/*
 * Carries the navigation arguments for the phase item detail screen and converts them to and from
 * a Bundle or a SavedStateHandle under the keys "id", "locateTo" and "transitionName". id is
 * required, and the other two are optional and null by default. Each from method is the inverse of
 * the matching to method, so the key strings must stay identical in all four.
 */
package com.evrovik.agile.detail

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PhaseItemDetailFragmentArgs(
    val id: String,
    val locateTo: String? = null,
    val transitionName: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Null optional values are still written, so the key exists with a null value, and
        // fromBundle reads that back as null.
        result.putString("id", this.id)
        result.putString("locateTo", this.locateTo)
        result.putString(
            "transitionName",
            this.transitionName
        )
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("id", this.id)
        result.set("locateTo", this.locateTo)
        result.set("transitionName", this.transitionName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhaseItemDetailFragmentArgs {
            bundle.classLoader = PhaseItemDetailFragmentArgs::class.java.classLoader
            // A missing id key and an id stored as null both throw IllegalArgumentException, but
            // with different messages.
            if (!bundle.containsKey("id")) {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            } else {
                val id = bundle.getString("id") ?: throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
                // An absent optional key and one stored as null both give null; for example, a
                // bundle holding only "id" yields PhaseItemDetailFragmentArgs(id, null, null).
                val locateTo : String? = if (bundle.containsKey("locateTo")) {
                    bundle.getString("locateTo")
                } else {
                    null
                }
                val transitionName : String? = if (bundle.containsKey("transitionName")) {
                    bundle.getString("transitionName")
                } else {
                    null
                }
                return PhaseItemDetailFragmentArgs(id, locateTo, transitionName)
            }
        }
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                PhaseItemDetailFragmentArgs {
            // Applies the same required and optional rules as fromBundle to the handle's entries.
            if (!savedStateHandle.contains("id")) {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            } else {
                val id = savedStateHandle.get<String?>("id") ?: throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value")
                val locateTo : String? = if (savedStateHandle.contains("locateTo")) {
                    savedStateHandle.get<String?>("locateTo")
                } else {
                    null
                }
                val transitionName : String? = if (savedStateHandle.contains("transitionName")) {
                    savedStateHandle.get<String?>("transitionName")
                } else {
                    null
                }
                return PhaseItemDetailFragmentArgs(id, locateTo, transitionName)
            }
        }
    }
}
