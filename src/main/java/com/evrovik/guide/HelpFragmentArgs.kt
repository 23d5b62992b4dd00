package com.evrovik.guide

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of HelpFragment: the page's title [key] and the [url] it shows. */
data class HelpFragmentArgs(
  val key: String,
  val url: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("key", this.key)
    result.putString("url", this.url)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): HelpFragmentArgs {
      bundle.setClassLoader(HelpFragmentArgs::class.java.classLoader)
      val __key = bundle.getString("key")
        ?: throw IllegalArgumentException("Required argument \"key\" is missing or null")
      val __url = bundle.getString("url")
        ?: throw IllegalArgumentException("Required argument \"url\" is missing or null")
      return HelpFragmentArgs(__key, __url)
    }
  }
}
