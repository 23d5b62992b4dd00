/*
 * Holds the page detail screen's navigation arguments and converts them to and from a Bundle or
 * SavedStateHandle under the keys "pageId", "spaceId", "locateTo" and "transitionName". pageId is
 * required, spaceId defaults to an empty string, and the other two may be null. A toBundle result
 * read back by fromBundle gives an equal object.
 */
package com.evrovik.wiki.page

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PageDetailFragmentArgs(
  val pageId: String,
  val spaceId: String = "",
  val locateTo: String? = null,
  val transitionName: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // A null locateTo or transitionName is still written, so the key exists and reads back as
    // null.
    result.putString("spaceId", this.spaceId)
    result.putString("pageId", this.pageId)
    result.putString("locateTo", this.locateTo)
    result.putString("transitionName", this.transitionName)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("spaceId", this.spaceId)
    result.set("pageId", this.pageId)
    result.set("locateTo", this.locateTo)
    result.set("transitionName", this.transitionName)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PageDetailFragmentArgs {
      // Sets the bundle's class loader to this class's loader before anything is read from it.
      bundle.classLoader = PageDetailFragmentArgs::class.java.classLoader
      val __spaceId : String?
      if (bundle.containsKey("spaceId")) {
        __spaceId = bundle.getString("spaceId")
        if (__spaceId == null) {
          throw IllegalArgumentException("Argument \"spaceId\" is marked as non-null but was passed a null value.")
        }
      } else {
        __spaceId = ""
      }
      val __pageId : String?
      if (bundle.containsKey("pageId")) {
        __pageId = bundle.getString("pageId")
        if (__pageId == null) {
          throw IllegalArgumentException("Argument \"pageId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pageId\" is missing and does not have an android:defaultValue")
      }
      val __locateTo : String?
      if (bundle.containsKey("locateTo")) {
        __locateTo = bundle.getString("locateTo")
      } else {
        __locateTo = null
      }
      val __transitionName : String?
      if (bundle.containsKey("transitionName")) {
        __transitionName = bundle.getString("transitionName")
      } else {
        __transitionName = null
      }
      // The constructor takes pageId first, not in the order the values were read.
      return PageDetailFragmentArgs(__pageId, __spaceId, __locateTo, __transitionName)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PageDetailFragmentArgs {
      // Keeps the same presence and null rules as fromBundle, with the handle as the source.
      val __spaceId : String?
      if (savedStateHandle.contains("spaceId")) {
        __spaceId = savedStateHandle["spaceId"]
        if (__spaceId == null) {
          throw IllegalArgumentException("Argument \"spaceId\" is marked as non-null but was passed a null value")
        }
      } else {
        __spaceId = ""
      }
      val __pageId : String?
      if (savedStateHandle.contains("pageId")) {
        __pageId = savedStateHandle["pageId"]
        if (__pageId == null) {
          throw IllegalArgumentException("Argument \"pageId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pageId\" is missing and does not have an android:defaultValue")
      }
      val __locateTo : String?
      if (savedStateHandle.contains("locateTo")) {
        __locateTo = savedStateHandle["locateTo"]
      } else {
        __locateTo = null
      }
      val __transitionName : String?
      if (savedStateHandle.contains("transitionName")) {
        __transitionName = savedStateHandle["transitionName"]
      } else {
        __transitionName = null
      }
      return PageDetailFragmentArgs(__pageId, __spaceId, __locateTo, __transitionName)
    }
  }
}
