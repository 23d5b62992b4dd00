/*
 * Carries three required navigation arguments for a kanban board screen: a scene id string, a
 * KanbanEntry and a KanbanEntryStatus. It converts them to and from a Bundle or a
 * SavedStateHandle. The write methods store each value under a key equal to its property name, and
 * the companion's read methods look up those same keys, so changing a key on one side breaks the
 * other. Reading throws IllegalArgumentException when any key is absent or holds null, so none of
 * the three has a default.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.evrovik.agile.model.data.KanbanEntry
import com.evrovik.agile.model.data.KanbanEntryStatus
import java.io.Serializable

public data class KanbanBoardFragmentArgs(
  public val sceneId: String,
  public val kanbanEntry: KanbanEntry,
  public val kanbanEntryStatus: KanbanEntryStatus
) : NavArgs {
  /**
   * Builds a fresh Bundle on each call, and fromBundle reads the same three keys back. A round
   * trip gives an equal instance when both value types are Parcelable or Serializable.
   */
  public fun toBundle(): Bundle {
    val __result = Bundle()
    __result.putString("sceneId", this.sceneId)
    // The test is on the declared class, not on the value, so every call takes the same branch.
    // Parcelable is tried first, so a type implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(KanbanEntry::class.java)) {
      __result.putParcelable("kanbanEntry", this.kanbanEntry as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(KanbanEntry::class.java)) {
      __result.putSerializable("kanbanEntry", this.kanbanEntry as Serializable)
    } else {
      // Thrown when KanbanEntry implements neither interface; the partly filled bundle is then
      // dropped, since it is only returned after both values are stored.
      throw UnsupportedOperationException(KanbanEntry::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // The status makes the same choice on its own, so the entry and the status may be stored by
    // different mechanisms.
    if (Parcelable::class.java.isAssignableFrom(KanbanEntryStatus::class.java)) {
      __result.putParcelable("kanbanEntryStatus", this.kanbanEntryStatus as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(KanbanEntryStatus::class.java)) {
      __result.putSerializable("kanbanEntryStatus", this.kanbanEntryStatus as Serializable)
    } else {
      throw UnsupportedOperationException(KanbanEntryStatus::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return __result
  }

  /**
   * Mirrors toBundle key for key and in the same Parcelable-first order, so fromSavedStateHandle
   * can read the result back.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val __result = SavedStateHandle()
    __result.set("sceneId", this.sceneId)
    if (Parcelable::class.java.isAssignableFrom(KanbanEntry::class.java)) {
      __result.set("kanbanEntry", this.kanbanEntry as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(KanbanEntry::class.java)) {
      __result.set("kanbanEntry", this.kanbanEntry as Serializable)
    } else {
      throw UnsupportedOperationException(KanbanEntry::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(KanbanEntryStatus::class.java)) {
      __result.set("kanbanEntryStatus", this.kanbanEntryStatus as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(KanbanEntryStatus::class.java)) {
      __result.set("kanbanEntryStatus", this.kanbanEntryStatus as Serializable)
    } else {
      throw UnsupportedOperationException(KanbanEntryStatus::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return __result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): KanbanBoardFragmentArgs {
      // Setting the class loader before any read lets the bundle unmarshal Parcelable values of
      // app classes such as KanbanEntry.
      bundle.setClassLoader(KanbanBoardFragmentArgs::class.java.classLoader)
      val __sceneId : String?
      if (bundle.containsKey("sceneId")) {
        __sceneId = bundle.getString("sceneId")
        if (__sceneId == null) {
          throw IllegalArgumentException("Argument \"sceneId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"sceneId\" is missing and does not have an android:defaultValue")
      }
      val __kanbanEntry : KanbanEntry?
      if (bundle.containsKey("kanbanEntry")) {
        // The type check on read matches the one on write, so a type that could never have been
        // stored fails with UnsupportedOperationException rather than with a cast error.
        if (Parcelable::class.java.isAssignableFrom(KanbanEntry::class.java) ||
            Serializable::class.java.isAssignableFrom(KanbanEntry::class.java)) {
          // The cast is to a nullable type, so a stored null passes it and reaches the explicit
          // null check below. A value of another class makes this cast throw ClassCastException.
          __kanbanEntry = bundle.get("kanbanEntry") as KanbanEntry?
        } else {
          throw UnsupportedOperationException(KanbanEntry::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__kanbanEntry == null) {
          throw IllegalArgumentException("Argument \"kanbanEntry\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"kanbanEntry\" is missing and does not have an android:defaultValue")
      }
      val __kanbanEntryStatus : KanbanEntryStatus?
      if (bundle.containsKey("kanbanEntryStatus")) {
        if (Parcelable::class.java.isAssignableFrom(KanbanEntryStatus::class.java) ||
            Serializable::class.java.isAssignableFrom(KanbanEntryStatus::class.java)) {
          __kanbanEntryStatus = bundle.get("kanbanEntryStatus") as KanbanEntryStatus?
        } else {
          throw UnsupportedOperationException(KanbanEntryStatus::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__kanbanEntryStatus == null) {
          throw IllegalArgumentException("Argument \"kanbanEntryStatus\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"kanbanEntryStatus\" is missing and does not have an android:defaultValue")
      }
      // Reached only when all three values were found and non-null, so each local is smart-cast to
      // its non-null type here.
      return KanbanBoardFragmentArgs(__sceneId, __kanbanEntry, __kanbanEntryStatus)
    }

    /**
     * Reads the same keys as fromBundle with the same missing-versus-null checks. It takes values
     * straight from the handle, with no class loader step.
     */
    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): KanbanBoardFragmentArgs {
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
          // The value comes from the handle's typed get, with the type taken from the nullable
          // local, and is then checked for null as on the bundle path.
          __kanbanEntry = savedStateHandle["kanbanEntry"]
        } else {
          throw UnsupportedOperationException(KanbanEntry::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__kanbanEntry == null) {
          throw IllegalArgumentException("Argument \"kanbanEntry\" is marked as non-null but was passed a null value")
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
          throw IllegalArgumentException("Argument \"kanbanEntryStatus\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"kanbanEntryStatus\" is missing and does not have an android:defaultValue")
      }
      return KanbanBoardFragmentArgs(__sceneId, __kanbanEntry, __kanbanEntryStatus)
    }
  }
}
