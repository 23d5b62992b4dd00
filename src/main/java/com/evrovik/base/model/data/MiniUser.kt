/*
 * Holds a user or group reference that Android can pass between components in a Parcel.
 * writeToParcel and Creator.createFromParcel must handle the same four strings in the same order.
 */
package com.evrovik.base.model.data

import android.os.Parcel
import android.os.Parcelable

data class MiniUser (
    val uid: String,
    val displayName: String,
    val avatar: String,
    val type: MiniUserType
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uid)
        out.writeString(displayName)
        out.writeString(avatar)
        // The type is written as its enum constant name, and valueOf throws if no constant has
        // that name.
        out.writeString(type.name)
    }

    class Creator : Parcelable.Creator<MiniUser> {
        override fun createFromParcel(parcel: Parcel): MiniUser {
            // A null string read here throws NullPointerException through !!.
            return MiniUser(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                MiniUserType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<MiniUser?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MiniUser> = Creator()
    }
}
