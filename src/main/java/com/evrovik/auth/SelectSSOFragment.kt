/*
 * For each offered service that has an icon, adds a round 48 dp icon to the root layout. The
 * icons' ids are registered on the services constraint helper, so it arranges them together. Each
 * availableServices emission first removes the previous emission's icons by the ids kept in
 * iconIds, then adds the new ones. A tap closes the sheet and asks the shared SSOViewModel to
 * start that service's sign-in.
 */
package com.evrovik.auth

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import com.evrovik.auth.databinding.FragmentSelectSsoBinding
import com.evrovik.base.tools.circle
import com.evrovik.base.tools.dp
import com.evrovik.base.widgets.dialog.SameWindowDialogFragment

/**
 * Lists the sign-in services the team domain offers (SSOViewModel.availableServices of the
 * SSOFragment it is shown from); a tap starts that service's sign-in.
 */
class SelectSSOFragment : SameWindowDialogFragment() {

    // Shown in the nav host beside the SSOFragment (SameWindowDialogFragment adds it there), so
    // the view model is that sibling's.
    private val viewModel by viewModels<SSOViewModel>({ parentFragmentManager.fragments.first { it is SSOFragment } })

    private lateinit var binding: FragmentSelectSsoBinding

    private val iconIds = arrayListOf<Int>()

    override fun onCreateContentView(parent: ViewGroup): View {
        binding = FragmentSelectSsoBinding.inflate(layoutInflater, parent, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cancel.setOnClickListener { dismiss() }
        viewModel.availableServices.observe(viewLifecycleOwner) { list ->
            iconIds.forEach { id -> binding.root.findViewById<View>(id)?.let { binding.root.removeView(it) } }
            iconIds.clear()
            // A service for which getSSOServiceIcon returns null gets no icon and cannot be picked
            // here.
            list.forEach { service ->
                getSSOServiceIcon(service)?.let { ssoIcon ->
                    val id = View.generateViewId()
                    iconIds.add(id)
                    binding.root.addView(ImageView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(48.dp(), 48.dp())
                        setImageResource(ssoIcon)
                        circle()
                        this.id = id
                        setOnClickListener {
                            // The sheet is dismissed before the sign-in starts.
                            dismiss()
                            viewModel.performSSOByProtocol(service)
                        }
                    })
                }
            }
            // Replaces the helper's references with exactly the current icons; an empty list
            // leaves it referencing none.
            binding.services.referencedIds = iconIds.toIntArray()
        }
    }
}
