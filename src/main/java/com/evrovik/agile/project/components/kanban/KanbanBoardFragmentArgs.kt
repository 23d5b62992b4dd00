/*
 * Carries the three navigation arguments of a kanban board screen: a scene id, an entry and the
 * entry's status. It converts them to and from a Bundle or a SavedStateHandle under the keys
 * "sceneId", "kanbanEntry" and "kanbanEntryStatus". The writing methods and the reading methods
 * must agree on these keys, so that fromBundle reads back what toBundle wrote. Writing stores each
 * object value as Parcelable if its declared class allows it, and as Serializable otherwise.
 * Reading treats every argument as required and non-null, and checks them in the order scene id,
 * entry, status, throwing on the first one that is missing or null.
 */
package com.evrovik.agile.project.components.kanban

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.evrovik.agile.model.data.KanbanEntry
import com.evrovik.agile.model.data.KanbanEntryStatus
import java.io.Serializable

/**
 * Because this is a data class, two instances with equal arguments compare equal, and copy() can
 * change one argument while keeping the others.
 */
data class KanbanBoardFragmentArgs(
    val sceneId: String,
    val kanbanEntry: KanbanEntry,
    val kanbanEntryStatus: KanbanEntryStatus
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The scene id is a plain String, so it is written directly without a type check.
        result.putString("sceneId", this.sceneId)
        // The check runs on the declared class, not on the instance, so the same branch is taken
        // for every entry.
        if (Parcelable::class.java.isAssignableFrom(KanbanEntry::class.java)) {
            result.putParcelable("kanbanEntry", this.kanbanEntry as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(KanbanEntry::class.java)) {
            result.putSerializable("kanbanEntry", this.kanbanEntry as Serializable)
        } else {
            // Reached only when the declared class is neither Parcelable nor Serializable; the
            // Bundle is then never returned.
            throw UnsupportedOperationException(KanbanEntry::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The status gets its own check, so the entry and the status may be stored in different
        // ways.
        if (Parcelable::class.java.isAssignableFrom(KanbanEntryStatus::class.java)) {
            result.putParcelable("kanbanEntryStatus", this.kanbanEntryStatus as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(KanbanEntryStatus::class.java)) {
            result.putSerializable("kanbanEntryStatus", this.kanbanEntryStatus as
                    Serializable)
        } else {
            throw UnsupportedOperationException(KanbanEntryStatus::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Mirrors toBundle with the same keys and the same Parcelable-first choice, so
     * fromSavedStateHandle can read back what this writes.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("sceneId", this.sceneId)
        if (Parcelable::class.java.isAssignableFrom(KanbanEntry::class.java)) {
            result.set("kanbanEntry", this.kanbanEntry as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(KanbanEntry::class.java)) {
            result.set("kanbanEntry", this.kanbanEntry as Serializable)
        } else {
            throw UnsupportedOperationException(KanbanEntry::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(KanbanEntryStatus::class.java)) {
            result.set("kanbanEntryStatus", this.kanbanEntryStatus as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(KanbanEntryStatus::class.java)) {
            result.set("kanbanEntryStatus", this.kanbanEntryStatus as Serializable)
        } else {
            throw UnsupportedOperationException(KanbanEntryStatus::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KanbanBoardFragmentArgs {
            // The class loader is set before any read so that the Bundle can unmarshal the app's
            // own classes for the entry and the status.
            bundle.classLoader = KanbanBoardFragmentArgs::class.java.classLoader
            val __sceneId : String?
            if (bundle.containsKey("sceneId")) {
                __sceneId = bundle.getString("sceneId")
                // A key that is present but holds null gets a different message from a key that is
                // absent, so a crash shows which of the two cases happened.
                if (__sceneId == null) {
                    throw IllegalArgumentException("Argument \"sceneId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sceneId\" is missing and does not have an android:defaultValue")
            }
            val __kanbanEntry : KanbanEntry?
            if (bundle.containsKey("kanbanEntry")) {
                if (Parcelable::class.java.isAssignableFrom(KanbanEntry::class.java) ||
                        Serializable::class.java.isAssignableFrom(KanbanEntry::class.java)) {
                    // The nullable cast lets a stored null through to the check below, while a
                    // stored value of another type throws ClassCastException here.
                    __kanbanEntry = bundle.get("kanbanEntry") as KanbanEntry?
                } else {
                    throw UnsupportedOperationException(KanbanEntry::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__kanbanEntry == null) {
                    throw
                            IllegalArgumentException("Argument \"kanbanEntry\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"kanbanEntry\" is missing and does not have an android:defaultValue")
            }
            val __kanbanEntryStatus : KanbanEntryStatus?
            if (bundle.containsKey("kanbanEntryStatus")) {
                if (Parcelable::class.java.isAssignableFrom(KanbanEntryStatus::class.java) ||
                        Serializable::class.java.isAssignableFrom(KanbanEntryStatus::class.java)) {
                    // Same rule as for the entry: a null value passes this cast and is rejected
                    // just below.
                    __kanbanEntryStatus = bundle.get("kanbanEntryStatus") as KanbanEntryStatus?
                } else {
                    throw UnsupportedOperationException(KanbanEntryStatus::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__kanbanEntryStatus == null) {
                    throw
                            IllegalArgumentException("Argument \"kanbanEntryStatus\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"kanbanEntryStatus\" is missing and does not have an android:defaultValue")
            }
            // Reached only after all three checks have passed, so every field of the result is
            // non-null.
            return KanbanBoardFragmentArgs(__sceneId, __kanbanEntry, __kanbanEntryStatus)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                KanbanBoardFragmentArgs {
            // Follows the same order and rules as fromBundle, but uses contains and the handle's
            // indexed get. No class loader is set here.
            val __sceneId : String?
            if (savedStateHandle.contains("sceneId")) {
                __sceneId = savedStateHandle["sceneId"]
                if (__sceneId == null) {
                    throw IllegalArgumentException("Argument \"sceneId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sceneId\" is missing and does not have an android:defaultValue")
            }
            val __kanbanEntry : KanbanEntry?
            if (savedStateHandle.contains("kanbanEntry")) {
                if (Parcelable::class.java.isAssignableFrom(KanbanEntry::class.java) ||
                        Serializable::class.java.isAssignableFrom(KanbanEntry::class.java)) {
                    // The value is read without any instanceof check of its own; only the
                    // declared-class test above guards this branch.
                    __kanbanEntry = savedStateHandle["kanbanEntry"]
                } else {
                    throw UnsupportedOperationException(KanbanEntry::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__kanbanEntry == null) {
                    throw
                            IllegalArgumentException("Argument \"kanbanEntry\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"kanbanEntry\" is missing and does not have an android:defaultValue")
            }
            val __kanbanEntryStatus : KanbanEntryStatus?
            if (savedStateHandle.contains("kanbanEntryStatus")) {
                if (Parcelable::class.java.isAssignableFrom(KanbanEntryStatus::class.java) ||
                        Serializable::class.java.isAssignableFrom(KanbanEntryStatus::class.java)) {
                    __kanbanEntryStatus = savedStateHandle["kanbanEntryStatus"]
                } else {
                    throw UnsupportedOperationException(KanbanEntryStatus::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__kanbanEntryStatus == null) {
                    throw
                            IllegalArgumentException("Argument \"kanbanEntryStatus\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"kanbanEntryStatus\" is missing and does not have an android:defaultValue")
            }
            // Built only when all three values were found and are non-null.
            return KanbanBoardFragmentArgs(__sceneId, __kanbanEntry, __kanbanEntryStatus)
        }
    }
}
