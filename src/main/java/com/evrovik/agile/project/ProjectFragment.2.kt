package com.evrovik.agile.project

import androidx.fragment.app.Fragment
import com.evrovik.base.tools.requireFindParentFragmentOf

/**
 * Finds the ProjectFragment this fragment sits inside, returned as a plain Fragment.
 */
fun Fragment.findProjectFragment(): Fragment {
    return requireFindParentFragmentOf(ProjectFragment::class.java)
}
