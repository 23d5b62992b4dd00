/*
 * Second step of binding a phone: shows which number the code went to, and passes the code from
 * the code field to CodeViewModel.submit once it is complete. A custom factory builds the view
 * model from the phone and area arguments. On success the back stack is popped to the account
 * settings screen, which drops both phone steps. The resend control is hidden, and the keyboard is
 * requested each time the screen starts.
 */
package com.evrovik.auth.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.auth.R
import com.evrovik.auth.databinding.FragmentCodeBinding
import com.evrovik.base.tools.showKeyboard
import com.evrovik.base.tools.stringRes

/**
 * Binding another phone number, second step: the code sent to it; a complete code binds the number.
 */
class PhoneBindCodeFragment : Fragment() {

    private val args: PhoneBindCodeFragmentArgs by navArgs()

    private val binding by lazy {
        FragmentCodeBinding.inflate(layoutInflater)
    }

    /**
     * Lazy, so navArgs are read only after the fragment has its arguments. The provider returns a
     * stored CodeViewModel when one exists, so the factory runs only when none is stored yet.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CodeViewModel(args.phone, args.area) as T
        }).get(CodeViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        binding.title.text = stringRes(R.string.code_sent_to, args.phone)
        // The resend control of the shared code layout is not offered on this screen.
        binding.again.visibility = View.GONE
        binding.codeEditText.onCodeComplete = { code -> viewModel.submit(code) }
        viewModel.event.observe(viewLifecycleOwner) {
            // false keeps accountSettingFragment itself on the stack, so the user lands on it.
            findNavController().popBackStack(R.id.accountSettingFragment, false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, so the code field asks for
        // input again.
        binding.codeEditText.showKeyboard()
    }
}
