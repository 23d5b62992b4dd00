/*
 * Carries the topic screen's arguments: a required identifier and an optional transitionName.
 * toBundle and toSavedStateHandle write both keys, even when transitionName is null. fromBundle
 * and fromSavedStateHandle read both keys back, so a round trip gives an equal instance.
 */
package com.evrovik.discuss

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TopicFragmentArgs(
    val identifier: String,
    val transitionName: String? = null
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("identifier", identifier)
        result.putString("transitionName", transitionName)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("identifier", identifier)
        result.set("transitionName", transitionName)
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): TopicFragmentArgs {
            bundle.classLoader = TopicFragmentArgs::class.java.classLoader
            val __identifier : String?
            if (bundle.containsKey("identifier")) {
                __identifier = bundle.getString("identifier")
                if (__identifier == null) {
                    throw IllegalArgumentException("Argument \"identifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"identifier\" is missing and does not have an android:defaultValue")
            }
            val __transitionName : String?
            if (bundle.containsKey("transitionName")) {
                __transitionName = bundle.getString("transitionName")
            } else {
                __transitionName = null
            }
            return TopicFragmentArgs(__identifier, __transitionName)
        }
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TopicFragmentArgs {
            val __identifier : String?
            if (savedStateHandle.contains("identifier")) {
                __identifier = savedStateHandle["identifier"]
                if (__identifier == null) {
                    throw IllegalArgumentException("Argument \"identifier\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"identifier\" is missing and does not have an android:defaultValue")
            }
            val __transitionName : String?
            if (savedStateHandle.contains("transitionName")) {
                __transitionName = savedStateHandle["transitionName"]
            } else {
                __transitionName = null
            }
            return TopicFragmentArgs(__identifier, __transitionName)
        }
    }
}
