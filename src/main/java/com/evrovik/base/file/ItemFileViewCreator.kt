/*
 * Inflates one file-list row from item_file for the given parent.
 */
package com.evrovik.base.file

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.R

internal object ItemFileViewCreator : (ViewGroup) -> View {
    override fun invoke(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false, so the caller must add the view itself.
        return inflater.inflate(R.layout.item_file, parent, false)!!
    }
}
