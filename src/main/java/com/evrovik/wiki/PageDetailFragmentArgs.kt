/*
 * Converts the three page-detail navigation arguments to and from a Bundle under the keys
 * libraryId, pageId and locateTo; fromBundle rejects a bundle that lacks any of these keys or
 * holds null for either id.
 */
package com.evrovik.wiki

import android.os.Bundle
import androidx.navigation.NavArgs

data class PageDetailFragmentArgs(
	val libraryId: String,
	val pageId: String,
	val locateTo: String?
) : NavArgs {
	fun toBundle(): Bundle {
		val result = Bundle()
		result.putString("libraryId", this.libraryId)
		result.putString("pageId", this.pageId)
		// A null locateTo is still stored under its key, which fromBundle requires.
		result.putString("locateTo", this.locateTo)
		return result
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): PageDetailFragmentArgs {
			bundle.classLoader = PageDetailFragmentArgs::class.java.classLoader
			// Each id is checked in two steps: a missing key and a present key with a null value
			// each throw IllegalArgumentException.
			val __libraryId : String?
			if (bundle.containsKey("libraryId")) {
				__libraryId = bundle.getString("libraryId")
				if (__libraryId == null) {
					throw IllegalArgumentException("Argument \"libraryId\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"libraryId\" is missing and does not have an android:defaultValue")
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

			// Unlike the two ids, a null value is accepted here; only a missing key fails.
			val __locateTo : String?
			if (bundle.containsKey("locateTo")) {
				__locateTo = bundle.getString("locateTo")
			} else {
				throw IllegalArgumentException("Required argument \"locateTo\" is missing and does not have an android:defaultValue")
			}

			return PageDetailFragmentArgs(__libraryId, __pageId, __locateTo)
		}
	}
}
