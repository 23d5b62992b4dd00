/*
 * Reads a fragment's arguments lazily as the navigation argument bundle.
 */
package com.evrovik.agile.project

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsBundleGetter(private val fragment: Fragment) : () -> Bundle {

    override fun invoke(): Bundle {
        // Absent arguments raise IllegalStateException rather than yielding an empty bundle.
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
