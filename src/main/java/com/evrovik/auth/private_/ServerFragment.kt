/*
 * Screen where the user enters a private server address before signing in. The Next button only
 * proceeds when the protocol checkbox is ticked and the address parses as an HTTP URL. The address
 * is then stored in the activity-wide shared view model and in anonymousUrlObservable, and the
 * fragment navigates to the account screen. Data collection is switched off each time the view is
 * created, and the keyboard is opened on every start.
 */
package com.evrovik.auth.private_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.growingio.android.sdk.track.GrowingTracker
import com.evrovik.auth.R
import com.evrovik.auth.ShareAuthDataViewModel
import com.evrovik.auth.databinding.FragmentServerBinding
import com.evrovik.auth.protocol
import com.evrovik.base.network.anonymousUrlObservable
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.enableViewByAllEditTexts
import com.evrovik.base.tools.showKeyboard
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast
import okhttp3.HttpUrl.Companion.toHttpUrl

internal class ServerFragment : Fragment() {
    /**
     * The lazy binding is inflated once per fragment instance, so each onCreateView call returns
     * the same root view.
     */
    private val binding: FragmentServerBinding by lazy {
        FragmentServerBinding.inflate(layoutInflater).apply {
            root.let { root ->
                doOnApplyWindowInsets(root) { view, insets, _, _ ->
                    doOnImeChanged(view, insets) { keyboardVisible ->
                        if (!keyboardVisible) {
                            // Clearing focus when the keyboard hides takes the cursor out of the
                            // address field.
                            this.root.clearFocus()
                        }
                    }

                    // Insets are returned unchanged, so this listener does not consume them.
                    insets
                }
            }
        }
    }
    /**
     * Scoped to the activity, so the privateServer value set here stays readable after navigating
     * to the next screen.
     */
    private val sharedViewModel: ShareAuthDataViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        GrowingTracker.get().setDataCollectionEnabled(false)
        binding.apply {
            next.enableViewByAllEditTexts(address)

            protocolText.protocol()
            next.setOnClickListener {
                if (protocolCheckBox.isChecked) {
                    val serverAddress = address.text.toString()
                    // Reject addresses that are not valid URLs
                    try {
                        serverAddress.toHttpUrl()
                    } catch (e: IllegalArgumentException) {
                        toast(R.string.server_address_format_error.stringRes())
                        return@setOnClickListener
                    }
                    // Both values are saved before navigating, so the next screen and anonymous
                    // requests use the new address.
                    sharedViewModel.privateServer = serverAddress
                    anonymousUrlObservable.value = serverAddress
                    // These transitions are set only on this path, so the slide applies when
                    // moving forward.
                    exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                    reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                    findNavController().navigate(R.id.action_serverFragment_to_accountFragment)
                } else {
                    // If the box is unchecked, the user gets a warning toast and no address is
                    // saved.
                    Toast.makeText(
                        context,
                        R.string.have_not_read_protocols.stringRes(),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        binding.address.showKeyboard()
    }
}
