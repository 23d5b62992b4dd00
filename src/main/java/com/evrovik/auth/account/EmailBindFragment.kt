/*
 * Lets the user enter an email and hands it to EmailViewModel.submit. The field starts with the
 * address passed in the "email" argument. The next button is tied to the field through
 * enableViewByAllEditTexts. On success a confirmation toast is shown and the screen goes back; on
 * failure a toast is shown and the screen stays.
 */
package com.evrovik.auth.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.auth.R
import com.evrovik.base.tools.enableViewByAllEditTexts
import com.evrovik.base.tools.init
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast

/**
 * Binding an email address: the server mails a link to it.
 */
class EmailBindFragment : Fragment() {

    private val viewModel: EmailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_email_bind, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val email = view.findViewById<EditText>(R.id.email)
        val next = view.findViewById<View>(R.id.next)
        view.findViewById<Toolbar>(R.id.toolbar).init { findNavController().navigateUp() }
        // Prefilled only on first creation: after a recreation the EditText restores what the user
        // typed, and setText would overwrite it.
        if (savedInstanceState == null) {
            email.setText(arguments?.getString("email").orEmpty())
        }
        next.enableViewByAllEditTexts(email)
        next.setOnClickListener { viewModel.submit(email.text.toString()) }
        // The event carries nothing this screen reads; any emission counts as success.
        viewModel.event.observe(viewLifecycleOwner) {
            toast(stringRes(R.string.account_email_sent))
            findNavController().navigateUp()
        }
        // A failure keeps the screen and the typed address, so the user can submit again.
        viewModel.errorEvent.observe(viewLifecycleOwner) {
            toast(stringRes(R.string.account_email_failed))
        }
    }
}
