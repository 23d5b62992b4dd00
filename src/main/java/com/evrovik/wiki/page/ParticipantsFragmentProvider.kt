/*
 * Builds a fresh PageParticipantsFragment on every call, as a fragment factory.
 */
package com.evrovik.wiki.page

import androidx.fragment.app.Fragment

object ParticipantsFragmentProvider : () -> Fragment {
    override fun invoke(): Fragment {
        return PageParticipantsFragment()
    }
}
