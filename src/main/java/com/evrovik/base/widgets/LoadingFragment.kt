/*
 * Puts a loading fragment into a parent fragment's container through that parent's child fragment
 * manager. show tags the new fragment with a random UUID and returns the tag. hide looks that tag
 * up in the same manager and removes the fragment. Callers must keep the returned tag and pass the
 * same parent fragment to hide.
 */
package com.evrovik.base.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.base.databinding.FragmentLoadingBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import java.util.UUID

class LoadingFragment : Fragment() {
    private val binding: FragmentLoadingBinding by FragmentViewBindingProperty(FragmentLoadingBinding::class.java, null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    companion object {
        fun show(fromFragment: Fragment, containerId: Int): String {
            val uuid = UUID.randomUUID().toString()
            val supportFragmentManager = fromFragment.childFragmentManager
            with(supportFragmentManager.beginTransaction()) {
                // replace removes every fragment already in containerId, not only an earlier
                // loading fragment.
                replace(
                    containerId,
                    LoadingFragment(),
                    uuid
                )
                // commit is asynchronous, so a hide called immediately afterwards may not find the
                // tag yet and does nothing.
                commit()
            }
            return uuid
        }

        fun hide(fromFragment: Fragment, uuid: String) {
            val supportFragmentManager = fromFragment.childFragmentManager

            val fragment = supportFragmentManager.findFragmentByTag(uuid)

            // An unknown or already removed tag is ignored.
            if (fragment != null) {
                with(supportFragmentManager.beginTransaction()) {
                    remove(fragment)
                    commit()
                }
            }
        }
    }
}
