/*
 * Builds the advanced-settings screen from a binding that is inflated once for each fragment
 * instance. onViewCreated fills in the row titles and wires each row to a navigation destination
 * or a dialog. It also shows the restore-destination strategy, which the view model publishes as
 * an enum ordinal. Signing out asks for confirmation, deletes the current auth record, and then
 * relaunches the hosting activity.
 */
package com.evrovik.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.R
import com.evrovik.TabSettingFragment
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.router.RestoreDestinationStrategy
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.databinding.FragmentAdvanceSettingsBinding
import kotlinx.coroutines.launch

/**
 * Advanced settings from the drawer: the account, language and time zone, which page opens on
 * start, about, and signing out.
 */
class AdvanceSettingsFragment : Fragment() {

    /**
     * Lazy, so the first access inflates the layout and every later onCreateView returns the same
     * root; the views live as long as the fragment object, not just its view.
     */
    private val binding by lazy { FragmentAdvanceSettingsBinding.inflate(layoutInflater) }

    private val viewModel: AdvanceSettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forward shared-axis X on enter and backward on return, so the screen slides in and back
        // out along the horizontal axis.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            toolbar.init { findNavController().navigateUp() }
            toolbar.title = stringRes(R.string.advanced_settings_title)
            defineAccountTitle.text = stringRes(R.string.account_setting)
            defineLanguageTitle.text = stringRes(R.string.language_and_timezone)
            defineTabTitle.text = stringRes(R.string.tab_settings_title)
            restoreDestinationTitle.text = stringRes(R.string.restore_destination_title)
            aboutEvrovikTitle.text = stringRes(R.string.about_title)
            signOutTitle.text = stringRes(R.string.sign_out)

            defineAccount.setOnClickListener { findNavController().navigate(R.id.accountSettingFragment) }
            defineLanguage.setOnClickListener { findNavController().navigate(R.id.localizationSettingFragment) }
            defineTab.setOnClickListener { TabSettingFragment.show(this@AdvanceSettingsFragment) }
            restoreDestination.setOnClickListener {
                ChangeRestoreDestinationStrategyFragment().show(this@AdvanceSettingsFragment, it)
            }
            aboutEvrovik.setOnClickListener { findNavController().navigate(R.id.aboutFragment) }
            signOut.setOnClickListener {
                alter(stringRes(R.string.sign_out_confirm)) {
                    // Without a record the app asks for a sign-in again.
                    lifecycleScope.launch {
                        deleteCurrentAuthRecord()
                        // The launch belongs to the fragment's lifecycleScope, so it is cancelled
                        // if the fragment is destroyed first. A detached fragment has no activity
                        // and skips the relaunch; otherwise, finishing and then starting the
                        // activity with its own intent opens a fresh copy of it.
                        activity?.let {
                            it.finish()
                            it.startActivity(it.intent)
                        }
                    }
                }
            }
        }
        // The value indexes RestoreDestinationStrategy.entries, so 0 shows the first entry's
        // title, and any ordinal outside the entries' range throws.
        viewModel.restoreDestinationStrategy.observe(viewLifecycleOwner) { ordinal ->
            binding.restoreDestinationStrategy.text =
                stringRes(RestoreDestinationStrategy.entries[ordinal].titleRes)
        }
    }
}
