/*
 * The title depends on whether the shared ShareAuthDataViewModel's request scope is sign-up. A
 * selector is built from the areas list, and the picked area is kept in PhoneViewModel. Next
 * checks the protocol box, then asks the shared model to send the SMS with the number and area.
 * The shared model's toCodeEvent moves on to CodeFragment. Both toCodeEvent and sendSmsErrorEvent
 * close the loading toast that Next opened.
 */
package com.evrovik.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.auth.databinding.FragmentPhoneBinding
import com.evrovik.auth.model.AuthRequestScope
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.enableViewByAllEditTexts
import com.evrovik.base.tools.hideKeyboard
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast
import com.evrovik.base.widgets.LoadingToast

/**
 * SMS sign-in and sign-up, first step: the phone number (area and number) the code is sent to.
 */
class PhoneFragment : Fragment() {

    private val args: PhoneFragmentArgs by navArgs()

    private val binding by lazy {
        FragmentPhoneBinding.inflate(layoutInflater)
    }

    private val sharedViewModel by activityViewModels<ShareAuthDataViewModel>()

    /**
     * Scoped to this fragment, so the picked area survives configuration changes. It is built
     * around the activity-scoped shared model.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PhoneViewModel(sharedViewModel) as T
        }).get(PhoneViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        binding.apply {
            title.text = stringRes(
                if (sharedViewModel.requestScope == AuthRequestScope.SIGNUP) R.string.sign_up_title
                else R.string.sign_in_by_code_title
            )
            // Prefills the suggested phone only on first creation; after recreation the field
            // keeps what was typed.
            if (savedInstanceState == null) {
                args.possiblePhone?.let { phone.setText(it) }
            }
            next.enableViewByAllEditTexts(phone)
            protocolText.protocol()
            phoneClear.setOnClickListener { phone.text.clear() }
            areaCodeClick.setOnClickListener { areaSelector.expand() }
            // The lazy binding outlives the view, so a recreated view still holds the old rows.
            // Clearing first keeps the area list from being duplicated.
            areaContainer.removeAllViews()
            areas.forEach { area ->
                areaContainer.addView(TextView(context).apply {
                    // For example, an area with display code "+86" shows its name, two spaces,
                    // then "+86".
                    text = "${area.name}  ${area.displayCode}"
                    setPadding(16.dp(), 12.dp(), 16.dp(), 12.dp())
                    setOnClickListener {
                        viewModel.selectArea(area)
                        areaSelector.close()
                    }
                })
            }
            next.setOnClickListener {
                // Without the protocol checkbox ticked, nothing is sent.
                if (!protocolCheckBox.isChecked) {
                    toast(stringRes(R.string.have_not_read_protocols))
                    return@setOnClickListener
                }
                it.hideKeyboard()
                // The toast stays until toCodeEvent or sendSmsErrorEvent dismisses it.
                LoadingToast.show(context) {}
                // Falls back to areas[0] when no area has been picked yet.
                sharedViewModel.sendSms(phone.text.toString(), viewModel.area.value ?: areas[0])
            }
        }
        viewModel.area.observe(viewLifecycleOwner) {
            binding.areaCode.text = it.displayCode
        }
        sharedViewModel.toCodeEvent.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
            findNavController().navigate(R.id.action_phoneFragment_to_codeFragment)
        }
        sharedViewModel.sendSmsErrorEvent.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
        }
    }
}
