/*
 * Holds the two string arguments of the remote SSO screen and converts them to and from a Bundle
 * or a SavedStateHandle under the keys "url" and "tokenLabel". Only the from-methods validate.
 * Each key must be present and hold a non-null value, otherwise IllegalArgumentException is
 * thrown. Because url is checked first, input missing both keys reports url. The to-methods write
 * both keys from non-null properties, so their output always passes the matching from-method.
 */
package com.evrovik.auth

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SSORemoteFragmentArgs(
    val url: String,
    val tokenLabel: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // A fresh Bundle is created on each call, so changing the result does not affect this
        // instance or any earlier result.
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("tokenLabel", this.tokenLabel)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("url", this.url)
        result.set("tokenLabel", this.tokenLabel)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SSORemoteFragmentArgs {
            // The class loader is set before any read so the bundle unparcels its contents with
            // this module's classes.
            bundle.classLoader = SSORemoteFragmentArgs::class.java.classLoader
            // Declared nullable because getString can return null; after the null check it is
            // smart-cast to String for the constructor.
            val __url : String?
            if (bundle.containsKey("url")) {
                // A key that is present but mapped to null is rejected separately from a missing
                // key, which gives a distinct message.
                __url = bundle.getString("url")
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __tokenLabel : String?
            if (bundle.containsKey("tokenLabel")) {
                __tokenLabel = bundle.getString("tokenLabel")
                if (__tokenLabel == null) {
                    throw IllegalArgumentException("Argument \"tokenLabel\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tokenLabel\" is missing and does not have an android:defaultValue")
            }
            // This is reached only after both checks pass, so both values are non-null here.
            return SSORemoteFragmentArgs(
                url =
                        __url,
                tokenLabel =
                        __tokenLabel)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SSORemoteFragmentArgs {
            // Same rules and order as fromBundle, but read from the handle's stored values, so no
            // class loader is set.
            val __url : String?
            if (savedStateHandle.contains("url")) {
                // The indexed get is typed by the declared String? variable, and null is caught on
                // the next line.
                __url = savedStateHandle["url"]
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __tokenLabel : String?
            if (savedStateHandle.contains("tokenLabel")) {
                __tokenLabel = savedStateHandle["tokenLabel"]
                if (__tokenLabel == null) {
                    throw IllegalArgumentException("Argument \"tokenLabel\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tokenLabel\" is missing and does not have an android:defaultValue")
            }
            return SSORemoteFragmentArgs(
                url =
                        __url,
                tokenLabel =
                        __tokenLabel)
        }
    }
}
