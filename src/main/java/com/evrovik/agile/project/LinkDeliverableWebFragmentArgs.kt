/*
 * Converts the link preview's two string arguments to and from a Bundle under the keys "url" and
 * "title". fromBundle accepts a bundle only when both are present.
 */
package com.evrovik.agile.project

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the link preview, as its deep link gives them: "url" and "title".
 */
data class LinkDeliverableWebFragmentArgs(
    val url: String,
    val title: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LinkDeliverableWebFragmentArgs {
            // The class loader is set before any value is read.
            bundle.classLoader = LinkDeliverableWebFragmentArgs::class.java.classLoader
            // A missing key and a null value both end here with IllegalArgumentException.
            val url = bundle.getString("url")
                ?: throw IllegalArgumentException("Required argument \"url\" is missing or null")
            val title = bundle.getString("title")
                ?: throw IllegalArgumentException("Required argument \"title\" is missing or null")
            return LinkDeliverableWebFragmentArgs(url, title)
        }
    }
}
