/*
 * Hosts a new HomeFragment as the single content of this component fragment.
 */
package com.evrovik.home

import androidx.fragment.app.Fragment
import com.evrovik.base.components.presentation.SingleContentComponentFragment

class HomeComponentFragment : SingleContentComponentFragment() {
    override fun createContent(): Fragment {
        return HomeFragment()
    }
}
