package com.evrovik.base.router

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

class EmptyStartFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val nav = findNavController()

        val options = NavOptions.Builder().setPopUpTo(nav.graph.id, true).build()

        val originStart = arguments?.getInt("originStart", 0) ?: 0

        // Forward to the launching deep link if there is one, otherwise to the graph's original start
        var deepLink: Uri? = null
        arguments?.getParcelable<Uri>("deepLink")?.let {
            nav.navigate(it, options)
            deepLink = it
        }

        if (deepLink == null) {
            nav.navigate(originStart, arguments, options)
        }

        // Without a layout id, Fragment's default returns null, so this fragment has no view of
        // its own.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
