/*
 * Holds an object's id, icon, color, identifier and text, plus an optional type and pilot id, and
 * makes it Parcelable by hand. writeToParcel and CREATOR must keep the same field order, since a
 * parcel stores values only by position.
 */
package com.evrovik.base.model.data

import android.os.Parcel
import android.os.Parcelable

data class BroadObject(
    override val id: String,
    override val icon: String,
    override val color: String,
    val identifier: String,
    override val text: String,
    val type: BroadObjectType? = null,
    val pilotId: String? = null
) : Parcelable, Optional {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(icon)
        parcel.writeString(color)
        parcel.writeString(identifier)
        parcel.writeString(text)
        // A 0 or 1 flag comes before the type name so the reader knows whether a name follows. A
        // null type writes only the flag.
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        }
        parcel.writeString(pilotId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BroadObject> {
            override fun createFromParcel(parcel: Parcel): BroadObject {
                // The five required strings use !!, so reading a parcel where any of them is null
                // throws here.
                return BroadObject(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else BroadObjectType.valueOf(parcel.readString()!!),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<BroadObject?> {
                return arrayOfNulls(size)
            }
        }
    }
}
