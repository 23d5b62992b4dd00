/*
 * Collects an account and password for a new team, checks them locally, then hands them to
 * SetupTeamViewModel, which is built around the activity-scoped ShareAuthDataViewModel. The
 * fragment follows the view model's requesting state to lock the finish button and closes the
 * activity when finishEvent fires.
 */
package com.evrovik.auth.create

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.auth.R
import com.evrovik.auth.ShareAuthDataViewModel
import com.evrovik.auth.databinding.FragmentSetupTeamBinding
import com.evrovik.base.tools.stringRes

class SetupTeamFragment : Fragment() {
    /**
     * Inflated once per fragment instance, so onCreateView returns the same root each time.
     */
    private val binding by lazy {
        FragmentSetupTeamBinding.inflate(layoutInflater)
    }
    internal val sharedViewModel by activityViewModels<ShareAuthDataViewModel>()
    /**
     * Scoped to this fragment; the factory runs only when no SetupTeamViewModel exists yet,
     * passing in the view model shared across the activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return SetupTeamViewModel(
                        sharedViewModel = sharedViewModel
                    ) as T
                }
            }
        )[SetupTeamViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Slides along the horizontal axis: forward on entry, reversed when popped.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.finish.setOnClickListener {
            // The agreement box must be ticked before the password is checked or any request is
            // sent.
            if (!binding.radio.isChecked) {
                Toast.makeText(context, "请先同意服务条款和隐私协议", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val passwordStr = binding.password.text.toString()
            // Only ASCII letters and digits, with at least one of each: "abc123" passes, "123456"
            // and "abcdef" fail the lookaheads, and "ab_12" fails the character class. Length is
            // not checked.
            val mixRegex = Regex("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]+$")
            if (!mixRegex.matches(passwordStr)) {
                Toast.makeText(context, "密码由数字和字母组成", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            viewModel.createTeam(binding.account.text.toString(), binding.password.text.toString())
        }

        // Keeping the button disabled while a request runs stops repeated taps from sending more
        // create calls.
        viewModel.requesting.observe(viewLifecycleOwner) { requesting ->
            if (requesting) {
                binding.finish.apply {
                    isEnabled = false
                    text = stringRes(R.string.please_wait)
                }
            } else {
                binding.finish.apply {
                    isEnabled = true
                    text = stringRes(R.string.finish_create_team)
                }
            }
        }

        // Ends the hosting activity, not just this fragment, with its exit transition.
        viewModel.finishEvent.observe(viewLifecycleOwner) {
            requireActivity().finishAfterTransition()
        }

        // Hands the page to whichever app handles a view intent for it.
        binding.serviceProtocol.setOnClickListener {
            val uri: Uri = Uri.parse("https://vendor.example/terms")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }

        binding.privacyProtocol.setOnClickListener {
            val uri: Uri = Uri.parse("https://vendor.example/privacy")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }
}
