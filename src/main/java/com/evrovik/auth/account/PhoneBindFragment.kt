/*
 * First step of binding a phone: the user picks an area from areas and types a number. next
 * requests an SMS code with scope "reset_mobile" and, on success, opens the code screen with the
 * number and the area code. The chosen area lives in a MutableLiveData that starts at areas[0] and
 * drives the displayed code. A LoadingToast covers the request and is dismissed whether the
 * request returns or throws, and exceptions go to authExceptionHandler.
 */
package com.evrovik.auth.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.auth.R
import com.evrovik.auth.areas
import com.evrovik.auth.authExceptionHandler
import com.evrovik.auth.databinding.FragmentBindPhoneBinding
import com.evrovik.auth.model.AuthRepository
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.enableViewByAllEditTexts
import com.evrovik.base.tools.hideKeyboard
import com.evrovik.base.tools.init
import com.evrovik.base.widgets.LoadingToast
import kotlinx.coroutines.launch

/**
 * Binding another phone number to the account, first step: the number a code is sent to.
 */
class PhoneBindFragment : Fragment() {

    private val binding by lazy {
        FragmentBindPhoneBinding.inflate(layoutInflater)
    }

    /**
     * Starts at the first entry of areas. Because it is held by the fragment, the choice survives
     * a rebuilt view but not a new fragment instance.
     */
    private val area = MutableLiveData(areas[0])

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
            toolbar.init { findNavController().navigateUp() }
            next.enableViewByAllEditTexts(phone)
            phoneClear.setOnClickListener { phone.text.clear() }
            areaCodeClick.setOnClickListener { areaSelector.expand() }
            // The lazy binding keeps the same container across view rebuilds; without this clear,
            // each run of onViewCreated would list every area again.
            areaContainer.removeAllViews()
            areas.forEach { item ->
                areaContainer.addView(TextView(context).apply {
                    // Two spaces separate the area name from its displayed code.
                    text = "${item.name}  ${item.displayCode}"
                    setPadding(16.dp(), 12.dp(), 16.dp(), 12.dp())
                    setOnClickListener {
                        area.value = item
                        areaSelector.close()
                    }
                })
            }
            next.setOnClickListener {
                it.hideKeyboard()
                val number = phone.text.toString()
                // Falls back to the first area if the value is null.
                val selected = area.value ?: areas[0]
                LoadingToast.show(context) {}
                lifecycleScope.launch(authExceptionHandler) {
                    try {
                        // If this throws, navigation is skipped, finally still dismisses the
                        // toast, and the exception reaches authExceptionHandler.
                        AuthRepository.getSmsVerificationCode(
                            mapOf(
                                "scope" to "reset_mobile",
                                "mobile" to mapOf("mobile" to number, "area" to selected.code)
                            )
                        )
                        // Passes the raw area code, not its displayCode form, on to the code step.
                        findNavController().navigate(
                            R.id.action_phoneBindFragment_to_phoneBindCodeFragment,
                            PhoneBindCodeFragmentArgs(number, selected.code).toBundle()
                        )
                    } finally {
                        LoadingToast.dismiss(context)
                    }
                }
            }
        }
        area.observe(viewLifecycleOwner) {
            binding.areaCode.text = it.displayCode
        }
    }
}
