/*
 * Holds a presentation's id, name and extra bundle, and makes it Parcelable so it can be passed
 * through Intents or saved state.
 */
package com.evrovik.base.components.presentation

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class Presentation(val id: String, val name: String, val extra: Bundle = Bundle()) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeBundle(extra)
    }

    companion object CREATOR : Parcelable.Creator<Presentation> {
        /**
         * Reads the fields in the same order writeToParcel writes them, and throws if the string
         * or bundle read back is null.
         */
        override fun createFromParcel(parcel: Parcel) = Presentation(
            parcel.readString()!!,
            parcel.readString()!!,
                parcel.readBundle(Presentation::class.java.classLoader)!!
        )

        override fun newArray(size: Int) = arrayOfNulls<Presentation?>(size)
    }

}
