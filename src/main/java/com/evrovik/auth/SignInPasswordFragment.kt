/*
 * Password sign-in screen. Its view is built lazily through a binding. Its fragment-scoped
 * SignInPasswordViewModel is built by a custom factory around the activity-wide
 * ShareAuthDataViewModel, so both screens read and write the same request scope and events. Input,
 * the two spannable links and the buttons either call passwordLogin/changeHost on the view model
 * or navigate to another auth screen. Observers then turn view-model state into a loading toast,
 * the host switch position, navigation to the teams screen or finishing the activity. The request
 * scope is reset to SIGNIN each time the view is created, and the sign-up link switches it to
 * SIGNUP just before it navigates.
 */
package com.evrovik.auth

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.auth.databinding.FragmentSignInPasswordBinding
import com.evrovik.auth.model.AuthRequestScope
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.enableViewByAllEditTexts
import com.evrovik.base.tools.hideKeyboard
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.spannableString
import com.evrovik.base.widgets.LoadingToast

class SignInPasswordFragment : Fragment() {

    /**
     * Inflated once per fragment instance, so the inset listeners below are attached only on first
     * access. A later onCreateView hands back this same view tree.
     */
    private val binding by lazy {
        FragmentSignInPasswordBinding.inflate(layoutInflater).apply {
            privateLogin.applySystemBars(EdgeToEdge.MARGIN_BOTTOM)
            ssoLogin.applySystemBars(EdgeToEdge.MARGIN_BOTTOM)
            // Drop focus from the root once the keyboard is hidden
            root.doOnApplyWindowInsets { v, insets, padding, margins ->
                v.doOnImeChanged(insets) {
                    if (it.not())
                        v.clearFocus()
                }
                // The insets are returned as received, so the root does not swallow them from its
                // children.
                return@doOnApplyWindowInsets insets
            }
        }
    }

    private val sharedViewModel by activityViewModels<ShareAuthDataViewModel>()

    /**
     * A factory is needed because the view model takes the shared view model in its constructor.
     * The factory runs only when this fragment's store has no instance yet, so the instance
     * survives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                // The factory ignores modelClass and always builds SignInPasswordViewModel, so the
                // cast holds only for the get call below.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    SignInPasswordViewModel(sharedViewModel) as T
            }
        ).get(SignInPasswordViewModel::class.java)
    }

    /**
     * One span instance is passed to both the sign-in-by-code link and the sign-up link.
     */
    private val colorSpan = ForegroundColorSpan(colorRes(R.color.colorPrimary))

    /**
     * Runs on every global layout pass, so the live switch stays invisible whatever else changes
     * its visibility.
     */
    private val switchLiveHider = ViewTreeObserver.OnGlobalLayoutListener {
        binding.switchLive.visibility = View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Going forward slides along the X axis, and coming back plays the reverse direction.
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        // Back moves the whole task to the background instead of popping this screen. With the
        // fragment as lifecycle owner, the callback is active only while this screen is started.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.moveTaskToBack(true)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Added on each onCreateView and paired with the removal in onDestroyView.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(switchLiveHider)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reset here so that coming back from the sign-up path, which sets SIGNUP, signs in again.
        sharedViewModel.requestScope = AuthRequestScope.SIGNIN
        binding.apply {
            signIn.enableViewByAllEditTexts(account, password)

            titleHint.apply {
                val builder = SpannableStringBuilder()
                builder.append(stringRes(R.string.sign_in_by_password_hint))
                builder.append(" ")
                builder.append(
                    stringRes(R.string.sign_in_by_code).spannableString(
                        colorSpan, clickableSpan {
                            // Only pass the account on when it is all digits
                            val phone = account.text.toString().let {
                                // The pattern also accepts an empty string, so an empty field
                                // passes "" rather than null, while "12ab" passes null.
                                if (Regex("^[0-9]*$").matches(it)) it else null
                            }
                            findNavController().navigate(
                                R.id.action_signInPasswordFragment_to_phoneFragment,
                                PhoneFragmentArgs(phone).toBundle()
                            )
                        })
                )
                text = builder
                // ClickableSpan only receives taps with a link movement method. The transparent
                // highlight hides the selection tint left after a tap.
                movementMethod = LinkMovementMethod()
                highlightColor = Color.TRANSPARENT
            }

            passwordVisibility.setOnClickListener {
                when (password.inputType) {
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD -> {
                        password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        passwordVisibility.setImageResource(R.drawable.icon_password_invisible)
                    }
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD -> {
                        password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
                        passwordVisibility.setImageResource(R.drawable.icon_password_visible)
                    }
                }
                password.apply {
                    inputType = inputType or InputType.TYPE_CLASS_TEXT
                    // Changing inputType can move the cursor, so it is put back after the last
                    // character.
                    setSelection(text.length)
                }
            }

            signIn.setOnClickListener {
                // The keyboard is hidden before the checkbox check, so it closes even when the
                // login is refused.
                it.hideKeyboard()
                val account = account.text.toString()
                val password = password.text.toString()
                // Without the protocol checkbox ticked, no request is made and only a toast is
                // shown.
                if (protocolCheckBox.isChecked) {
                    viewModel.passwordLogin(account, password)
                } else {
                    Toast.makeText(
                        context,
                        stringRes(R.string.have_not_read_protocols),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            protocolText.protocol()

            signUp.apply {
                val builder = SpannableStringBuilder()
                builder.append(stringRes(R.string.have_no_account))
                builder.append(
                    stringRes(R.string.sign_up_now).spannableString(
                        colorSpan, clickableSpan {
                            sharedViewModel.requestScope = AuthRequestScope.SIGNUP
                            // Only pass the account on when it is all digits
                            val phone = account.text.toString().let {
                                if (Regex("^[0-9]*$").matches(it)) it else null
                            }
                            findNavController().navigate(
                                R.id.action_signInPasswordFragment_to_phoneFragment,
                                PhoneFragmentArgs(phone).toBundle()
                            )
                        }
                    )
                )
                text = builder
                movementMethod = LinkMovementMethod()
                highlightColor = Color.TRANSPARENT
            }

            privateLogin.setOnClickListener {
                findNavController().navigate(R.id.action_signInPasswordFragment_to_serverFragment)
            }
            ssoLogin.setOnClickListener {
                findNavController().navigate(R.id.action_signInPasswordFragment_to_SSOFragment)
            }

            // Checked selects the http host and unchecked the https one. The chosen string goes
            // straight to the view model.
            switchLive.setOnCheckedChangeListener { _, isChecked ->
                val host = if (isChecked) "http://alpha.example" else "https://main.example"
                viewModel.changeHost(host)
            }

        }


        // While isSignIn is true a loading toast is shown whose cancel action cancels the current
        // sign-in job, if there is one. False or null dismisses it.
        viewModel.isSignIn.observe(viewLifecycleOwner) {
            if (it == true)
                LoadingToast.show(context) {
                    viewModel.signInJob.value?.cancel()
                }
            else
                LoadingToast.dismiss(context)
        }

        // Both shared events are observed with the view lifecycle, so they act only while this
        // view exists.
        sharedViewModel.actionToTeamsEvent.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_signInPasswordFragment_to_teamsFragment)
        }

        sharedViewModel.finishEvent.observe(viewLifecycleOwner) {
            activity?.finish()
        }

        viewModel.host.observe(viewLifecycleOwner) {
            // The switch ends up checked only when the host equals the http string, and any other
            // value unchecks it.
            binding.switchLive.isChecked = it != "https://main.example" && it == "http://alpha.example"
        }

    }

    override fun onDestroyView() {
        // The root is already out of the window here; the listener sits in the window's observer.
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(switchLiveHider)
        // The listener is removed before the superclass tears down the view state.
        super.onDestroyView()
    }

}
