/*
 * Shows a placeholder with a hint and an optional action button inside a container of a host
 * fragment, and reports button taps back to that host. show adds it to the host's child fragment
 * manager, using one random UUID as both the fragment tag and the fragment result key. The button
 * sends an empty result under that key, which runs the caller's action. The returned UUID is what
 * hide needs.
 */
package com.evrovik.base.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.base.databinding.FragmentEmptyBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible
import java.util.UUID

class EmptyFragment : Fragment() {

    private val binding: FragmentEmptyBinding
        by FragmentViewBindingProperty(FragmentEmptyBinding::class.java, null)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The argument delegates below are first read here, after show has set the arguments; a
        // missing hint throws.
        binding.hint.text = hint
        if (actionTitle == null) {
            binding.action.gone()
        } else {
            binding.action.visible()
            binding.action.text = actionTitle
            binding.action.setOnClickListener {
                // parentFragmentManager is the host's childFragmentManager, where show registered
                // the listener for this key.
                parentFragmentManager.setFragmentResult(uuid, Bundle())
            }
        }
    }

    private val uuid: String
            by lazy {
                arguments?.getString(UUID_KEY) ?: throw Exception()
            }

    private val hint: String
            by lazy {
                arguments?.getString(HINT) ?: throw Exception()
            }

    /**
     * Null when show was given a null title, which hides the button.
     */
    private val actionTitle: String?
            by lazy {
                arguments?.getString(ACTION_TITLE)
            }


    companion object {
        private const val UUID_KEY = "EmptyFragment.uuid"
        private const val HINT = "EmptyFragment.hint"
        private const val ACTION_TITLE = "EmptyFragment.actionTitle"

        fun show(
            fromFragment: Fragment,
            containerId: Int,
            hint: String,
            actionTitle: String?,
            action: () -> Unit = { },
        ): String {
            val uuid = UUID.randomUUID().toString()
            // Registered before the commit and tied to the host's lifecycle, so the action only
            // runs while the host is at least started.
            fromFragment.childFragmentManager.setFragmentResultListener(
                uuid,
                fromFragment
            ) { requestKey, result ->
                action()
            }
            val transaction = fromFragment.childFragmentManager.beginTransaction()
            transaction.replace(containerId, EmptyFragment().apply {
                arguments = Bundle().apply {
                    putString(UUID_KEY, uuid)
                    putString(HINT, hint)
                    putString(ACTION_TITLE, actionTitle)
                }
            }, uuid)
            transaction.commit()
            return uuid
        }

        fun hide(fromFragment: Fragment, uuid: String) {
            // commit only schedules a transaction, so calling hide before show's transaction has
            // run, or after a later show replaced this fragment, finds nothing and does nothing.
            val fragment = fromFragment.childFragmentManager.findFragmentByTag(uuid)
            if (fragment != null) {
                val transaction = fromFragment.childFragmentManager.beginTransaction()
                transaction.remove(fragment)
                transaction.commit()
            }

        }
    }
}
