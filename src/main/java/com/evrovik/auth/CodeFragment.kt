/*
 * Shows where the code was sent, takes the code, and reacts to ShareAuthDataViewModel, which it
 * shares with PhoneFragment through the activity. A complete code is sent to
 * AuthRepository.matchTeamsByCode together with the phone and area cached by the first step. The
 * result goes to processTokenAndTeamsResponse. The fragment then follows whichever event the
 * shared model emits: navigate to the team list, navigate to team setup, or finish the activity.
 * The resend button follows the shared countdown.
 */
package com.evrovik.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.auth.databinding.FragmentCodeBinding
import com.evrovik.auth.model.AuthRepository
import com.evrovik.base.tools.showKeyboard
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import kotlinx.coroutines.launch

/**
 * SMS sign-in and sign-up, second step: the code sent to the phone; a complete code exchanges for
 * the pass token and teams, which ShareAuthDataViewModel processes as the password sign-in does.
 */
class CodeFragment : Fragment() {

    /**
     * Inflated once per fragment instance, so later onCreateView calls return the same views.
     */
    private val binding by lazy {
        FragmentCodeBinding.inflate(layoutInflater)
    }

    private val sharedViewModel by activityViewModels<ShareAuthDataViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Moves forward along X on enter and exit, and backward on return and reenter, so going
        // back reverses the motion.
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
        // A missing area or phone is shown as an empty string rather than the text "null".
        binding.title.text = stringRes(
            R.string.code_sent_to,
            "${sharedViewModel.cachedArea?.displayCode.orEmpty()} ${sharedViewModel.cachedPhone.orEmpty()}"
        )
        // Nothing is sent unless the first step cached both the phone and the area.
        binding.codeEditText.onCodeComplete = { code ->
            val phone = sharedViewModel.cachedPhone
            val area = sharedViewModel.cachedArea
            if (phone != null && area != null) {
                LoadingToast.show(context) {}
                // Runs in the fragment's lifecycle scope, so the request is cancelled if the
                // fragment is destroyed; exceptions go to authExceptionHandler.
                lifecycleScope.launch(authExceptionHandler) {
                    try {
                        sharedViewModel.processTokenAndTeamsResponse(
                            AuthRepository.matchTeamsByCode(sharedViewModel.requestScope, phone, area, code)
                        )
                    } finally {
                        // The finally block closes the loading toast on success, on failure and on
                        // cancellation alike.
                        LoadingToast.dismiss(context)
                    }
                }
            }
        }
        binding.again.setOnClickListener {
            sharedViewModel.resendSms()
        }
        // For example, 30 disables the button and shows the "resend after" text with 30. 0 enables
        // it with the plain resend text.
        sharedViewModel.remainSeconds.observe(viewLifecycleOwner) { seconds ->
            binding.again.isEnabled = seconds == 0
            binding.again.text = if (seconds > 0) {
                stringRes(R.string.resend_sms_after, seconds)
            } else {
                stringRes(R.string.resend_sms)
            }
        }
        sharedViewModel.actionToTeamsEvent.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_codeFragment_to_teamsFragment)
        }
        sharedViewModel.setupTeamEvent.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_codeFragment_to_setupTeamFragment)
        }
        sharedViewModel.finishEvent.observe(viewLifecycleOwner) {
            activity?.finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, so the keyboard comes up again each time the screen becomes visible,
        // not only on first creation.
        binding.codeEditText.showKeyboard()
    }
}
