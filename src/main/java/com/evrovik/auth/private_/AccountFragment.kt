/*
 * Runs an account-and-password sign-in screen with an optional captcha step and a row of single
 * sign-on icons built at runtime. One activity-scoped ShareAuthDataViewModel is handed to two
 * fragment-scoped view models through custom factories. A login click asks AccountViewModel
 * whether a captcha is needed, then calls signIn with or without the captcha result. The SSO list
 * from PrivateSSOViewModel rebuilds the icon views on each emission. Error and finish events close
 * the loading toast, and a finish event also ends the activity.
 */
package com.evrovik.auth.private_

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionManager
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.auth.R
import com.evrovik.auth.SSOHelper
import com.evrovik.auth.ShareAuthDataViewModel
import com.evrovik.auth.captcha
import com.evrovik.auth.databinding.FragmentAccountBinding
import com.evrovik.auth.getSSOServiceIcon
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.circle
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.enableViewByAllEditTexts
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.LoadingToast

class AccountFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentAccountBinding::class.java, null)

    private val sharedViewModel by activityViewModels<ShareAuthDataViewModel>()
    /**
     * The factory ignores modelClass and always builds AccountViewModel around sharedViewModel, so
     * it only works for this get call. The provider reuses an existing instance for this fragment,
     * so the factory runs only when none exists yet.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                AccountViewModel(sharedViewModel) as T
        }).get(AccountViewModel::class.java)
    }

    private val ssoViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PrivateSSOViewModel(sharedViewModel) as T
        }).get(PrivateSSOViewModel::class.java)
    }
    /**
     * First read at the start of onViewCreated, which also creates ssoViewModel through its lazy
     * chain.
     */
    private val ssoHelper by lazy { SSOHelper(ssoViewModel) }

    /**
     * Ids of the icon views this fragment added to root, kept so the next SSO list can find and
     * remove them.
     */
    private val iconIds = arrayListOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Slides along the X axis, forward on enter and backward on return.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(ssoHelper) { observeOnViewCreated() }
        binding.apply {
            // When the keyboard hides (callback gets false), focus is cleared from the fields. The
            // insets are returned unchanged so other listeners still receive them.
            root.doOnApplyWindowInsets { v, insets, padding, margins ->
                v.doOnImeChanged(insets) {
                    if (it.not()) {
                        root.clearFocus()
                    }
                }
                insets
            }

            services.applySystemBars(EdgeToEdge.MARGIN_BOTTOM)

            btnLogin.enableViewByAllEditTexts(account, password)

            // Toggle between hidden and visible password text
            passwordVisibility.setOnClickListener {
                // Matches the whole inputType value, so only these two exact combinations switch
                // the mode; any other value leaves the mode and icon as they are.
                when (password.inputType) {
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD -> {
                        // Sets only the variation (0x90) without the text class; the class bit is
                        // added back after the when block.
                        password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        passwordVisibility.setImageResource(R.drawable.icon_password_invisible)
                    }

                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD -> {
                        password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
                        passwordVisibility.setImageResource(R.drawable.icon_password_visible)
                    }
                }
                // Restores the text class so the next click matches a branch again, for example
                // 0x90 or 0x01 gives 0x91.
                password.inputType = password.inputType or InputType.TYPE_CLASS_TEXT
                // Moves the cursor to the end after the input type changes.
                password.setSelection(password.text.length)
            }

            // The loading toast shown here is only dismissed by errorEvent or finishEvent. When a
            // captcha is needed, its captcha and wtAid results go to the longer signIn overload.
            btnLogin.setOnClickListener {
                connectBindError.gone()
                LoadingToast.show(context) {}
                viewModel.needCaptcha(account.text.toString()) {
                    if (it) {
                        captcha { captcha, wtAid ->
                            viewModel.signIn(
                                account.text.toString(),
                                password.text.toString(),
                                captcha,
                                wtAid
                            )
                        }
                    } else {
                        viewModel.signIn(
                            account.text.toString(),
                            password.text.toString()
                        )
                    }
                }
            }

            // beginDelayedTransition animates the visibility change and the added or removed
            // icons. An empty list only hides sso and leaves the existing icons and iconIds as
            // they are.
            ssoViewModel.availableSSO.observe(viewLifecycleOwner) { list ->
                TransitionManager.beginDelayedTransition(
                    binding.root
                )
                if (list.isEmpty()) {
                    binding.sso.gone()
                } else {
                    binding.sso.visible()

                    // Collect the old icons first so the children are not removed while iterating
                    binding.root.children.filterTo(arrayListOf<View>()) { iconIds.contains(it.id) }
                        .forEach {
                            binding.root.removeView(it)
                        }

                    // Clears the helper's ids before iconIds is reset, so it no longer points at
                    // views that were just removed.
                    binding.services.referencedIds = intArrayOf()
                    iconIds.clear()

                    // Services for which getSSOServiceIcon returns null get no view and no id. For
                    // example, three services with one missing icon give two icons and two
                    // referenced ids.
                    list.forEach { service ->
                        getSSOServiceIcon(service)?.let { ssoIcon ->
                            val id = View.generateViewId()
                            iconIds.add(id)
                            val imageView = ImageView(context).apply {
                                layoutParams = ViewGroup.LayoutParams(36.dp(), 36.dp())
                                setImageResource(ssoIcon)
                                circle()
                                this.id = id
                                setOnClickListener {
                                    LoadingToast.show(it.context)
                                    ssoViewModel.performSSOByProtocol(service)
                                }
                            }
                            // Added straight to root; the services helper positions the icons
                            // through their referenced ids.
                            binding.root.addView(imageView)
                        }
                    }
                    // Set once all the new views are in root, so the helper sees every new id.
                    binding.services.referencedIds = iconIds.toIntArray()
                }
            }
            // Any emission shows the bind error, and the next login click hides it again.
            ssoViewModel.ssoLoginStep.observe(viewLifecycleOwner) {
                connectBindError.visible()
            }
            viewModel.errorEvent.observe(viewLifecycleOwner) {
                LoadingToast.dismiss(context)
            }
            viewModel.finishEvent.observe(viewLifecycleOwner) {
                LoadingToast.dismiss(context)
                requireActivity().finishAfterTransition()
            }
        }
    }
}
