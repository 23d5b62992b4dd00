/*
 * Drives the sign-in and team-creation screen, whose root layout switches between the password and
 * sms constraint states. SignInViewModel's state LiveData decides which state, hints and input
 * types apply. Click handlers read the fields and call the view model's login, captcha and host
 * methods. subscribeUI maps the view model's LiveData and events back onto views and navigation.
 * An activity-scoped ShareAuthDataViewModel holds requestScope, which decides whether the main
 * button signs in or creates a team, and whether the agreement checkbox must be ticked.
 */
package com.evrovik.auth

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.auth.databinding.SignInFragmentBinding
import com.evrovik.auth.model.AuthRequestScope
import com.evrovik.auth.model.data.Area
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible

class SignInFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(SignInFragmentBinding::class.java, null)
    /**
     * Scoped to the activity, so requestScope and the signup phone stay readable by other
     * fragments of the same activity.
     */
    private val shareAuthDataViewModel: ShareAuthDataViewModel by activityViewModels()
    /**
     * Built lazily through a custom factory because SignInViewModel needs the application context.
     * The first access must come after the fragment is attached, or requireContext throws.
     */
    private val viewModel: SignInViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SignInViewModel(requireContext().applicationContext) as T
        }).get(SignInViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared-axis X transitions play when this screen is left going forward and when it is
        // returned to.
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    private fun setState(id: Int) {
        // Jumps straight to the constraint state with that id, passing 0 for both screen
        // dimensions.
        binding.root.setState(id, 0, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding.root.apply {
            loadLayoutDescription(R.xml.sign_in_fragment_state)
            // Starts in the password state. Once subscribeUI observes it, the view model's state
            // then reapplies whichever state it holds.
            setState(R.id.password)
            // The environment switch is kept hidden after every layout pass.
            viewTreeObserver.addOnGlobalLayoutListener {
                binding.switchLiveEnvironment.setVisibility(View.INVISIBLE)
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val area = Area(
            stringRes(R.string.area_china_mainland), "+86", "0086"
        )

        // Animates the next layout change of the root, such as the inset padding applied below.
        TransitionManager.beginDelayedTransition(binding.root)

        // Pads the root so content clears the system bars, then lifts the whole root if the
        // keyboard would cover the login button. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.root.setPadding(
                binding.root.paddingLeft,
                systemBars.top,
                binding.root.paddingRight,
                systemBars.bottom
            )

            val keyboard = insets.getInsets(WindowInsetsCompat.Type.ime())
            if (binding.root.bottom - binding.btnLogin.bottom < keyboard.bottom) {
                // Example: root bottom 2000, button bottom 1700 (gap 300), keyboard inset 800
                // gives translationY = -800 + 300 = -500. That places the button's bottom right at
                // the keyboard's top edge.
                binding.root.translationY = - keyboard.bottom + binding.root.bottom - binding.btnLogin.bottom.toFloat()
            } else {
                binding.root.translationY = 0f
            }
            insets
        }

        binding.serviceProtocol.setOnClickListener {
            val uri: Uri = Uri.parse("https://vendor.example/terms")
            // Opens the terms page in whatever activity handles ACTION_VIEW for the URI.
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }

        binding.privacyProtocol.setOnClickListener {
            val uri: Uri = Uri.parse("https://vendor.example/privacy")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }

        binding.btnLogin.setOnClickListener {
            // The agreement checkbox is enforced only when signing in; team creation skips this
            // check.
            if (shareAuthDataViewModel.requestScope == AuthRequestScope.SIGNIN && !binding.radio.isChecked) {
                Toast.makeText(context, stringRes(R.string.agreement_not_accepted), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Hides the keyboard before the request so the root's keyboard translation is dropped.
            ViewCompat.getWindowInsetsController(binding.root)?.hide(WindowInsetsCompat.Type.ime())
            val account = binding.account.text.toString()
            val password = binding.password.text.toString()
            // The view model's current state picks the login path. Any other value, including
            // null, calls neither method, though the signup phone below is still stored.
            when (viewModel.state.value) {
                R.id.password -> {
                    viewModel.passwordLogin(account, password)
                }
                R.id.sms -> {
                    viewModel.smsLogin(account, area, password)
                }
            }

            // Keeps the entered phone for later signup steps, but only in SIGNUP scope.
            if (shareAuthDataViewModel.requestScope == AuthRequestScope.SIGNUP) {
                shareAuthDataViewModel.setSignupPhone(account)
            }
        }

        // Pushes the switch's initial position into the view model so the host matches the UI
        // before any toggle. The listener and the hostUrlLiveData observer then keep the two in
        // step.
        viewModel.changeAnonymousUrl(if (binding.switchLiveEnvironment.isChecked) "http://alpha.staging.example" else "https://vendor.example")

        binding.switchLiveEnvironment.setOnCheckedChangeListener { _, isChecked ->
            viewModel.changeAnonymousUrl(if (isChecked) "http://alpha.staging.example" else "https://vendor.example")
        }

        binding.switchType.setOnClickListener {
            viewModel.switchState()
        }

        binding.account.apply {
            setOnFocusChangeListener { _, hasFocus ->
                binding.accountBottomLine.setBackgroundResource(if (hasFocus) R.color.colorPrimary else R.color.divider_line)
            }

            addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                   // Forwards every edit of the account field to the view model.
                   viewModel.setAccount(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        binding.password.setOnFocusChangeListener { _, hasFocus ->
            binding.passwordBottomLine.setBackgroundResource(if (hasFocus) R.color.colorPrimary else R.color.divider_line)
        }

        binding.sendSms.setOnClickListener {
            // The dialog opens only when the view model invokes this callback with a captcha. It
            // receives the China mainland area's code and cc built above.
            viewModel.needNewCaptcha { captcha ->
                CaptchaDialogFragment
                    .newInstance(captcha, area.code,area.cc)
                    .show(parentFragmentManager, "SignInFragment")
            }
        }

        binding.area.setOnClickListener {
        }

        binding.privateLogin.setOnClickListener {
            findNavController().navigate(R.id.action_signInFragment_to_serverFragment)
        }

        binding.ssoLogin.setOnClickListener {
            findNavController().navigate(R.id.action_signInFragment_to_SSOFragment)
        }

        binding.create.run {
            // Builds the prompt text followed by a space and the call to action. The call to
            // action is tinted primary across its whole length.
            text = SpannableStringBuilder().run{
                append(stringRes(R.string.has_no_team))
                append(" ")
                append(
                    SpannableString(stringRes(R.string.create_team_now)).apply {
                        setSpan(
                            ForegroundColorSpan(
                                colorRes(R.color.colorPrimary)
                            ),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
            }

            setOnClickListener {
                // Switches the layout to sms at once. It also posts sms to the view model state,
                // so the observer later applies phone and code hints and input types and clears
                // the password. SIGNUP scope then makes the main button call smsLogin and record
                // the phone.
                setState(R.id.sms)
                binding.signupIgnoreGroup.gone()
                binding.toLogin.visible()
                binding.title.text = stringRes(R.string.sign_up_title)
                viewModel.state.postValue(R.id.sms)
                shareAuthDataViewModel.requestScope = AuthRequestScope.SIGNUP
                binding.btnLogin.text = stringRes(R.string.create_team)
            }
        }

        binding.toLogin.run {
            // Unlike the create prompt, no space is appended between the two strings here.
            text = SpannableStringBuilder().run{
                append(stringRes(R.string.has_team))
                append(
                    SpannableString(
                        stringRes(R.string.to_login)
                    ).apply {
                        setSpan(
                            ForegroundColorSpan(colorRes(R.color.colorPrimary)),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
            }

            // Restores sign-in scope, title and button text but leaves the view model state alone.
            // If the sms layout is showing, it stays until switchType is pressed.
            setOnClickListener {
                binding.title.text = stringRes(R.string.sign_in_title)
                binding.signupIgnoreGroup.visible()
                binding.toLogin.invisible()
                shareAuthDataViewModel.requestScope = AuthRequestScope.SIGNIN
                binding.btnLogin.text = stringRes(R.string.sign_in)
            }
        }

        subscribeUI()

        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back sends the whole task to the background instead of popping this screen.
                    // The callback is tied to the view lifecycle, so it is removed when the view
                    // is destroyed.
                    requireActivity().moveTaskToBack(true)
                }
            })
    }

    private fun setSendSmsEnable(enable: Boolean) {
        // Each call creates a new GradientDrawable with 2dp corners and a 1dp stroke. Enabled uses
        // the primary colour for stroke and text and makes the button clickable. Disabled uses
        // base_5 and turns clickability off.
        binding.sendSms.run {
            isClickable = enable
            GradientDrawable().run {
                cornerRadius = dp(2).toFloat()
                if (enable) {
                    setStroke(dp(1), colorRes(R.color.colorPrimary))
                    background = this
                    setTextColor(colorRes(R.color.colorPrimary))
                } else {
                    setStroke(dp(1), colorRes(R.color.base_5))
                    background = this
                    setTextColor(colorRes(R.color.base_5))
                }
            }
        }
    }

    private fun subscribeUI() {
        viewModel.hostUrlLiveData.observe(viewLifecycleOwner) {
            // Setting isChecked fires the checked listener only when the value actually changes.
            // An equal host therefore does not call changeAnonymousUrl again.
            binding.switchLiveEnvironment.isChecked = (it == "http://alpha.staging.example")
        }

        viewModel.finishEvent.observe(viewLifecycleOwner) {
            requireActivity().finish()
        }

        viewModel.actionToTeamsEvent.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_signInFragment_to_teamsFragment)
        }

        viewModel.state.observe(viewLifecycleOwner) {
            // Every emission reapplies the constraint state, then adjusts hints and input types
            // for that mode.
            setState(it)
            when (it) {
                R.id.password -> {
                    binding.account.hint = stringRes(R.string.hint_input_phone_or_email)
                    binding.password.hint = stringRes(R.string.hint_input_password)
                    binding.switchType.text = stringRes(R.string.sign_in_by_code)
                    binding.account.inputType = InputType.TYPE_CLASS_TEXT
                    binding.password.inputType = InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                R.id.sms -> {
                    binding.account.hint = stringRes(R.string.hint_input_phone)
                    binding.password.hint = stringRes(R.string.hint_input_code)
                    binding.switchType.text = stringRes(R.string.sign_in_by_password)
                    if (Regex("[^0-9]").containsMatchIn(binding.account.text)) {
                        binding.account.setText(null)
                    }
                    binding.account.inputType = InputType.TYPE_CLASS_PHONE
                    binding.password.inputType =  InputType.TYPE_CLASS_NUMBER
                }
            }
            // The password or code field is cleared on every state emission, including repeats of
            // the same state.
            binding.password.setText(null)
        }

        viewModel.sendSmsEnabled.observe(viewLifecycleOwner) { enabled ->
            setSendSmsEnable(enabled == true)
        }

        // Emits a flag and a remaining time. While the flag is set, the button shows the resend
        // countdown, with a null time shown as 0.
        viewModel.isGettingCode.observe(viewLifecycleOwner) {(flag, time) ->
            binding.sendSms.text = if (!flag) {
                stringRes(R.string.send_code)
            } else {
                "${stringRes(R.string.resend_sms_after, time?: 0)}"
            }
        }

        viewModel.sendSmsVisible.observe(viewLifecycleOwner) {
            binding.sendSms.run { if (it) visible() else invisible() }
        }

        viewModel.requestCodeVisible.observe(viewLifecycleOwner) {
            binding.isRequestSms.run { if (it) visible() else invisible() }
        }

        viewModel.isSignIn.observe(viewLifecycleOwner) {
            // The label follows the scope at the moment of emission. When a request ends, the idle
            // sign-in or create-team label is restored.
            binding.btnLogin.text = when(shareAuthDataViewModel.requestScope) {
                AuthRequestScope.SIGNIN -> if (it) stringRes(R.string.sign_in_ing) else stringRes(R.string.sign_in)
                AuthRequestScope.SIGNUP -> if (it) stringRes(R.string.please_wait) else stringRes(R.string.create_team)
            }
        }

        viewModel.setupTeamEvent.observe(viewLifecycleOwner, Observer {
            findNavController().navigate(R.id.action_signInFragment_to_setupTeamFragment)
        })
    }

}
