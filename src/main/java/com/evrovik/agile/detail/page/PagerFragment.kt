/*
 * An open Fragment subclass with no members of its own, meant to be extended.
 */
package com.evrovik.agile.detail.page

import androidx.fragment.app.Fragment

open class PagerFragment : Fragment()
