/*
 * Returns a fragment's arguments bundle, throwing an IllegalStateException that names the fragment
 * when no arguments were set.
 */
package com.evrovik.agile.project

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class NavArgsBundleProvider(
    private val fragment: Fragment
) {
    operator fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
