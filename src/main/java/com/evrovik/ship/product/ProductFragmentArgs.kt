/*
 * Carries the product screen's arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys identifier, productId and transitionName. The to* methods write
 * all three values, including a null transitionName. The from* methods read them back: identifier
 * and productId must be present and non-null, and transitionName falls back to null when absent.
 * So a round trip through either pair gives an equal instance.
 */
package com.evrovik.ship.product

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ProductFragmentArgs(
    val identifier: String,
    val productId: String,
    val transitionName: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("identifier", this.identifier)
        result.putString("productId", this.productId)
        // A null transitionName is still written, so the key exists and fromBundle reads it back
        // as null through the containsKey branch; the result matches the absent-key path.
        result.putString("transitionName", this.transitionName)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("identifier", this.identifier)
        result.set("productId", this.productId)
        result.set("transitionName", this.transitionName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductFragmentArgs {
            bundle.classLoader = ProductFragmentArgs::class.java.classLoader
            // An absent key and a key mapped to null both throw IllegalArgumentException, but with
            // different messages, so the two cases can be told apart.
            val __identifier : String?
            if (bundle.containsKey("identifier")) {
                __identifier = bundle.getString("identifier")
                if (__identifier == null) {
                    throw IllegalArgumentException("Argument \"identifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"identifier\" is missing and does not have an android:defaultValue")
            }
            val __productId : String?
            if (bundle.containsKey("productId")) {
                __productId = bundle.getString("productId")
                if (__productId == null) {
                    throw IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue")
            }
            val __transitionName : String?
            if (bundle.containsKey("transitionName")) {
                // Unlike the two required keys, a present but null value is accepted here.
                __transitionName = bundle.getString("transitionName")
            } else {
                __transitionName = null
            }
            return ProductFragmentArgs(__identifier, __productId, __transitionName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ProductFragmentArgs {
            // Same rules as fromBundle: contains separates an absent key from one stored with
            // null, and only transitionName may be either.
            val __identifier : String?
            if (savedStateHandle.contains("identifier")) {
                __identifier = savedStateHandle["identifier"]
                if (__identifier == null) {
                    throw IllegalArgumentException("Argument \"identifier\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"identifier\" is missing and does not have an android:defaultValue")
            }
            val __productId : String?
            if (savedStateHandle.contains("productId")) {
                __productId = savedStateHandle["productId"]
                if (__productId == null) {
                    throw IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue")
            }
            val __transitionName : String?
            if (savedStateHandle.contains("transitionName")) {
                __transitionName = savedStateHandle["transitionName"]
            } else {
                __transitionName = null
            }
            return ProductFragmentArgs(__identifier, __productId, __transitionName)
        }
    }
}
