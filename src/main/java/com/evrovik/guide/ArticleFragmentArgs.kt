/*
 * Carries one required url string for navigation, written to a Bundle and read back from it under
 * the key url.
 */
package com.evrovik.guide

import android.os.Bundle
import androidx.navigation.NavArgs

data class ArticleFragmentArgs(
  val url: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("url", this.url)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ArticleFragmentArgs {
      bundle.setClassLoader(ArticleFragmentArgs::class.java.classLoader)
      // An absent key and a stored null fail with different IllegalArgumentException messages;
      // only a non-null string gets through.
      val __url : String?
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url")
        if (__url == null) {
          throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      return ArticleFragmentArgs(__url)
    }
  }
}
