/*
 * Holds the one required string argument uuid and converts it to and from a Bundle or a
 * SavedStateHandle, always under the key "uuid". Each reader rejects a missing key and a null
 * value with IllegalArgumentException, so a built instance never has a null uuid.
 */
package com.evrovik.wiki.page.selector

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class SelectedPagesFragmentArgs(
  public val uuid: String
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("uuid", this.uuid)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("uuid", this.uuid)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SelectedPagesFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(SelectedPagesFragmentArgs::class.java.classLoader)
      val __uuid : String?
      if (bundle.containsKey("uuid")) {
        __uuid = bundle.getString("uuid")
        // A key that is present but mapped to null fails just like an absent key.
        if (__uuid == null) {
          throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
      }
      return SelectedPagesFragmentArgs(__uuid)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SelectedPagesFragmentArgs {
      val __uuid : String?
      if (savedStateHandle.contains("uuid")) {
        // The value is read back as String?, which matches the type that toSavedStateHandle
        // stored.
        __uuid = savedStateHandle["uuid"]
        if (__uuid == null) {
          throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
      }
      return SelectedPagesFragmentArgs(__uuid)
    }
  }
}
