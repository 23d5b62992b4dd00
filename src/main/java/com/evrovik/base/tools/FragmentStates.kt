/*
 * Wraps a map from string keys to fragment saved states so it can travel in a Parcel.
 * writeToParcel writes the entry count, then each key followed by its state, and CREATOR reads
 * them back in that same order into a new mutable map.
 */
package com.evrovik.base.tools

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment

data class FragmentStates(
    val states: Map<String, Fragment.SavedState?>
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(states.size)
        for ((key, value: Fragment.SavedState?) in states) {
            out.writeString(key)
            out.writeParcelable(value, flags)
        }
    }

    @Suppress("DEPRECATION")
    companion object CREATOR : Parcelable.Creator<FragmentStates> {
        override fun createFromParcel(parcel: Parcel): FragmentStates {
            val size = parcel.readInt()
            return FragmentStates(
                mutableMapOf<String, Fragment.SavedState?>()
                    .apply {
                        repeat(size) {
                            // Reads a key and then a state for each of the size entries, in write
                            // order; a null key string throws here.
                            put(parcel.readString()!!, parcel.readParcelable(FragmentStates::class.java.classLoader))
                        }
                    }
            )
        }

        override fun newArray(size: Int): Array<FragmentStates?> {
            return arrayOfNulls(size)
        }
    }
}
