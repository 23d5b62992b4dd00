/*
 * Lets the user enter a domain and start a single sign-on lookup, then reacts to the view model's
 * answers. Those answers are a picker dialog when services come back, a toast when the domain has
 * none, and an error line when a login step is reported. Pressing Next shows a loading toast,
 * which both service answers dismiss. Top-level helpers turn API failures into toasts and map a
 * service's JSON description to an icon.
 */
package com.evrovik.auth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.auth.databinding.FragmentSsoBinding
import com.evrovik.auth.model.data.SSOPlatform
import com.evrovik.auth.model.data.SSOProtocol
import com.evrovik.base.network.ApiException
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.enableViewByAllEditTexts
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.hideKeyboard
import com.evrovik.base.tools.showKeyboard
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.LoadingToast
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.CoroutineExceptionHandler
import org.json.JSONObject

/**
 * Process-wide holder for a callback that receives an Intent; null means no callback is
 * registered.
 */
var dingAuthCallback: ((token: Intent) -> Unit)? = null

/**
 * An ApiException with code 404 shows the no-SSO message, 12100010 shows its own string, and any
 * other code shows the exception's message. Any other exception goes to authExceptionHandler.
 */
val ssoExceptionHandler =
    CoroutineExceptionHandler { context, exception ->
        if (exception is ApiException) {
            toast(
                when (exception.code) {
                    404 -> stringRes(id = R.string.has_no_sso)
                    12100010 -> stringRes(id = R.string.error_12100010)
                    else -> exception.message
                }
            )
        } else authExceptionHandler.handleException(context, exception)
    }

/**
 * Returns a drawable id for an SSO service description, or null when the combination is not
 * listed. Missing protocol or platform fields are read as -1 instead of failing.
 */
fun getSSOServiceIcon(sso: JSONObject): Int? {
    val parser = Parser(ParserData(JsonDsl(), sso))
    val protocol = parser.operation.directReturn("protocol", Int::class) ?: -1
    // Only the CONNECT protocol is resolved by platform. For example, CONNECT with DING_TALK
    // yields the DingTalk icon. LDAP and MSAD reach the same icons either as a CONNECT platform or
    // as their own protocol.
    return if (protocol == SSOProtocol.CONNECT.value) {
        when (
            parser.operation.directReturn("platform", Int::class) ?: -1
        ) {
            SSOPlatform.DING_TALK.value -> R.drawable.icon_sso_dingtalk
            SSOPlatform.FEI_SHU.value -> R.drawable.icon_sso_lark
            SSOPlatform.WECHAT.value -> R.drawable.icon_sso_wechatwork
            SSOPlatform.LDAP.value -> R.drawable.icon_sso_ldap
            SSOPlatform.MSAD.value -> R.drawable.icon_sso_msad
            else -> null
        }
    } else when (protocol) {
        SSOProtocol.CAS.value -> R.drawable.icon_sso_cas
        SSOProtocol.LDAP.value -> R.drawable.icon_sso_ldap
        SSOProtocol.MSAD.value -> R.drawable.icon_sso_msad
        SSOProtocol.SAML2.value -> R.drawable.icon_sso_saml2
        SSOProtocol.OAUTH2.value -> R.drawable.icon_sso_oauth2
        else -> null
    }
}

class SSOFragment : Fragment() {
    /**
     * The delegate supplies the binding, and onCreateView returns its root.
     */
    private val binding by FragmentViewBindingProperty(FragmentSsoBinding::class.java, null)
    private val viewModel by viewModels<SSOViewModel>()
    /**
     * Built on first use, so viewModel is read only after the fragment is attached.
     */
    private val ssoHelper by lazy {
        SSOHelper(viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forward transitions use true and backward ones use false, so going back slides the
        // opposite way on the X axis.
        enterTransition =
            MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition =
            MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition =
            MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition =
            MaterialSharedAxis(MaterialSharedAxis.X, false)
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
        // Runs the helper's observer setup inside with, so the call resolves against ssoHelper.
        with(ssoHelper) { observeOnViewCreated() }
        with(binding) {
            // When the input method reports false, focus is dropped from the domain field.
            domain.doOnImeChanged {
                if (!it) {
                    domain.clearFocus()
                }
            }
            next.enableViewByAllEditTexts(domain)
            // The hint gets an absolute size from font_size_md, so its text size is set apart from
            // the typed text.
            domain.hint = R.string.hint_input_domain.stringRes().spannableString(
                AbsoluteSizeSpan(R.dimen.font_size_md.dimenRes().toInt())
            )

            whatIsDomain.setOnClickListener {
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://blog.example/v3-27-0-access-release/")
                ).apply {
                    // If the fragment is detached, activity is null and nothing opens.
                    activity?.startActivity(this)
                }
            }

            // Each press clears the previous error, shows loading and hides the keyboard. It then
            // starts the lookup with the field text as typed, untrimmed.
            next.setOnClickListener {
                connectBindError.gone()
                LoadingToast.show(context) {}
                domain.hideKeyboard()
                viewModel.sso(domain = domain.text.toString())
            }
            viewModel.ssoLoginStep.observe(viewLifecycleOwner) {
                // Any ssoLoginStep emission reveals the error line.
                connectBindError.visible()
            }
            // The lookup has answered: the services are offered, or the domain has none.
            viewModel.servicesEvent.observe(viewLifecycleOwner) {
                LoadingToast.dismiss(context)
                SelectSSOFragment().show(this@SSOFragment)
            }
            viewModel.servicesEmptyEvent.observe(viewLifecycleOwner) {
                LoadingToast.dismiss(context)
                toast(R.string.has_no_sso.stringRes())
            }
        }
    }

    /**
     * Runs on every start, so the keyboard comes back when returning to this screen.
     */
    override fun onStart() {
        super.onStart()
        binding.domain.showKeyboard()
    }
}
