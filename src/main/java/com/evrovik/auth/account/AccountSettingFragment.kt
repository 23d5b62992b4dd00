/*
 * Shows the account screen as a recycler list rebuilt from the view model's meConfigJson. Each
 * emission clears the list and adds four rows: phone, email, password and deactivation. The phone
 * and email rows pass their current value to their own screens as navigation arguments; the
 * password row passes nothing. Deactivation asks for confirmation through alter before calling
 * dismissCurrentAccount, and the view model's show and hide events wrap that work in a
 * LoadingToast. A null result from dismissResultEvent restarts the activity, while an error is
 * shown as a toast.
 */
package com.evrovik.auth.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.auth.R
import com.evrovik.auth.databinding.FragmentAccountSettingBinding
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast
import com.evrovik.base.widgets.LoadingToast
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged

/**
 * The signed-in account: its phone, email and password, each opening its own screen, and the
 * deactivation of the account.
 */
class AccountSettingFragment : Fragment() {

    /**
     * Inflated lazily on first use and kept for the fragment's lifetime, so onCreateView hands
     * back the same root each time the view is created again.
     */
    private val binding by lazy {
        FragmentAccountSettingBinding.inflate(layoutInflater)
    }

    private val viewModel: AccountSettingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared-axis X transitions: forward when entering or moving on to a child screen,
        // backward on return, so the phone, email and password screens slide in from the side.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the navigation graph has nothing to go up to, there is no screen below this one, so
        // the whole activity is finished instead.
        binding.toolbar.init {
            if (!findNavController().navigateUp()) activity?.finish()
        }
        binding.recyclerView.bind(viewModel, this)
        // config or its "me" object may be null; then orEmpty turns the missing value into an
        // empty string, and the rows show a blank value instead of failing.
        viewModel.meConfigJson.observe(viewLifecycleOwner) { config ->
            val me = config?.optJSONObject("me")
            val phone = me?.optString("mobile").orEmpty()
            val email = me?.optString("email").orEmpty()
            // Clearing before adding keeps the list at exactly four rows, however many times the
            // config emits.
            binding.recyclerView.data.clear()
            binding.recyclerView.data.addAll(
                listOf(
                    BindItemDefinition(stringRes(R.string.account_phone), phone) {
                        findNavController().navigate(
                            AccountSettingFragmentDirections.actionAccountSettingFragmentToPhoneBindFragment(phone)
                        )
                    },
                    BindItemDefinition(stringRes(R.string.account_email), email) {
                        findNavController().navigate(
                            AccountSettingFragmentDirections.actionAccountSettingFragmentToEmailBindFragment(email)
                        )
                    },
                    BindItemDefinition(stringRes(R.string.account_password), "") {
                        findNavController().navigate(
                            AccountSettingFragmentDirections.actionAccountSettingFragmentToPasswordFragment()
                        )
                    },
                    DismissTeamItemDefinition(
                        stringRes(R.string.account_deactivate),
                        stringRes(R.string.account_deactivate_hint)
                    ) {
                        // Nothing is sent to the view model until the user confirms the dialog.
                        alter(stringRes(R.string.account_deactivate_confirm)) {
                            viewModel.dismissCurrentAccount()
                        }
                    }
                )
            )
            // The adapter is told only once, after the whole list has been replaced.
            binding.recyclerView.notifyChanged()
        }
        // The payload is ignored; any emission marks the start of the deactivation request.
        viewModel.showToastEvent.observe(viewLifecycleOwner) {
            LoadingToast.show(context) {}
        }
        viewModel.hideToastEvent.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
        }
        viewModel.dismissResultEvent.observe(viewLifecycleOwner) { error ->
            if (error == null) {
                // The record is gone: the activity starts again and asks for a sign-in, as signing out does.
                activity?.let {
                    // The activity is finished first and then the same intent is started, so a
                    // fresh instance is built from scratch.
                    it.finish()
                    it.startActivity(it.intent)
                }
            } else {
                // An exception without a message gives an empty toast.
                toast(error.message ?: "")
            }
        }
    }
}
