/*
 * Describes one image by its thumbnail uris, preview uri, download uri and whether loading needs a
 * token, and is Parcelable so arrays of it can travel in an Intent bundle. writeToParcel writes
 * the thumbnail count, then each thumbnail, the preview, the download uri and the flag.
 * createFromParcel must read back in that same order.
 */
package com.evrovik.base.image

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ImageUriData(
    val thumbnails: List<Uri>,
    val previewUri: Uri,
    val downloadUri: Uri,
    val needToken: Boolean = false
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(thumbnails.size)
        thumbnails.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeParcelable(previewUri, flags)
        parcel.writeParcelable(downloadUri, flags)
        // The flag is written as 1 or 0; on reading, any nonzero value becomes true.
        parcel.writeInt(if (needToken) 1 else 0)
    }

    /**
     * The companion is named CREATOR because Android looks up that field to rebuild instances from
     * a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ImageUriData> {
        override fun createFromParcel(parcel: Parcel): ImageUriData {
            val thumbnailsSize = parcel.readInt()
            val thumbnails = ArrayList<Uri>(thumbnailsSize)
            for (i in 0 until thumbnailsSize) {
                thumbnails.add(parcel.readParcelable(ImageUriData::class.java.classLoader))
            }
            val previewUri =
                parcel.readParcelable<Uri>(ImageUriData::class.java.classLoader)
            val downloadUri =
                parcel.readParcelable<Uri>(ImageUriData::class.java.classLoader)
            val needToken =
                parcel.readInt() != 0
            return ImageUriData(
                thumbnails,
                previewUri,
                downloadUri,
                needToken
            )
        }

        override fun newArray(size: Int): Array<ImageUriData?> {
            return arrayOfNulls(size)
        }
    }
}
