/*
 * Runs single sign-on login. It fetches the enabled SSO services for a tenant URL and, once the UI
 * picks one, dispatches by protocol and then by platform to a vendor SDK flow, a remote web page
 * or an LDAP form. Each flow suspends on a callback until the SDK or fragment answers. It then
 * turns the result into an "auth_info" map and sends it through AuthRepository.ssoLogin. baseUrl
 * is set by getAvailableSSOServices and protocol by performSSOByProtocol; without both, the final
 * login returns without doing anything.
 */
package com.evrovik.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler
import com.android.dingtalk.share.ddsharemodule.message.BaseReq
import com.android.dingtalk.share.ddsharemodule.message.BaseResp
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import com.evrovik.auth.model.AuthRepository
import com.evrovik.auth.model.data.SSOLoginStep
import com.evrovik.auth.model.data.SSOLoginStepException
import com.evrovik.auth.model.data.SSOPlatform
import com.evrovik.auth.model.data.SSOProtocol
import com.evrovik.base.network.ApiException
import com.evrovik.base.network.anonymousUrlObservable
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast
import com.ss.android.larksso.CallBackData
import com.ss.android.larksso.IGetDataCallback
import com.tencent.wework.api.IWWAPIEventHandler
import com.tencent.wework.api.WWAPIFactory
import com.tencent.wework.api.model.BaseMessage
import com.tencent.wework.api.model.WWAuthMessage
import com.elnonia.common.Elnonia
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

open class SSOViewModel : ViewModel() {

    /**
     * Holds the last fetched service list; sso posts it even when empty.
     */
    val availableServices = MutableLiveData<List<JSONObject>>()

    internal val servicesEmptyEvent = EventLiveData<Any>()
    internal val servicesEvent = EventLiveData<Any>()
    internal val failEvent = EventLiveData<Any>()
    internal val successEvent = EventLiveData<Any>()

    internal val ssoLoginStep = MutableLiveData<SSOLoginStep>()
    internal val ssoRemoteEvent = EventLiveData<Pair<String, String>>()
    internal val ldapEvent = EventLiveData<Any>()

    private var baseUrl: String? = null
    internal var protocol: SSOProtocol? = null

    private fun ssoBaseUrl(domain: String): String {
        val url = StringBuilder()
        val servicesUrl = anonymousUrlObservable.value.split("://")
        if (servicesUrl.size == 2) {
            url.append(servicesUrl[0]).append("://")
            url.append(domain).append(".").append(servicesUrl[1])
        }
        return url.toString()
    }

    /**
     * An explicit baseUrl wins; otherwise domain must be non-null or the !! throws. The chosen URL
     * is stored so that ssoLogin can use it later.
     */
    internal suspend fun getAvailableSSOServices(baseUrl: String? = null, domain: String? = null): List<JSONObject> {
        val url = baseUrl ?: ssoBaseUrl(domain!!)
        this.baseUrl = url
        // A network failure is passed on to the caller as an error.
        val response = AuthRepository.getEnabledSSOServices(url)
        try {
            val services = mutableListOf<JSONObject>()
            // Services are added only when "value" is a JSONArray; any other type yields an empty
            // list. An array element that is not an object makes getJSONObject throw, and the
            // catch below then drops the whole list.
            Parser(ParserData(JsonDsl(), response.data)).apply {
                "value" < { value ->
                    if (value is JSONArray) {
                        for (i in 0 until value.length()) {
                            services.add(value.getJSONObject(i))
                        }
                    }
                }
            }
            return services
        } catch (e: Exception) {
            // malformed service list is treated as no services
        }
        return emptyList()
    }

    fun sso(baseUrl: String? = null, domain: String? = null) {
        // Failures from the fetch, including network errors, go to ssoExceptionHandler rather than
        // to the events.
        viewModelScope.launch(ssoExceptionHandler) {
            val services = getAvailableSSOServices(baseUrl, domain)
            availableServices.postValue(services)
            // The list is posted even when empty, so observers see both the cleared list and the
            // event; a list with services raises servicesEvent instead.
            if (services.isEmpty()) {
                servicesEmptyEvent.update()
            } else {
                servicesEvent.update()
            }
        }
    }

    /**
     * Reads "protocol" as an integer, defaulting to -1, and stores the matching SSOProtocol (null
     * if none) for ssoLogin. A value matching no branch does nothing and fires no event.
     */
    internal fun performSSOByProtocol(sso: JSONObject) {
        viewModelScope.launch(ssoExceptionHandler) {
            val parser = Parser(ParserData(JsonDsl(), sso))
            val protocol = (parser.operation.directReturn("protocol", Integer::class) ?: -1) as Int
            this@SSOViewModel.protocol = SSOProtocol.values().find { it.value == protocol }
            when (protocol) {
                SSOProtocol.CONNECT.value -> {
                    performSSOByPlatform(sso)
                }
                // CAS, SAML2 and OAUTH2 differ only in the label of the token the remote page must
                // capture: "ticket", "SAMLResponse" or "code". A missing sso_url becomes "".
                SSOProtocol.CAS.value -> {
                    val url = parser.operation.directReturn("sso_url", String::class) ?: ""
                    ssoRemote(url, "ticket")
                }
                SSOProtocol.SAML2.value -> {
                    val url = parser.operation.directReturn("sso_url", String::class) ?: ""
                    ssoRemote(url, "SAMLResponse")
                }
                SSOProtocol.OAUTH2.value -> {
                    val url = parser.operation.directReturn("sso_url", String::class) ?: ""
                    ssoRemote(url, "code")
                }
                SSOProtocol.LDAP.value -> {
                    ldap()
                }
            }
        }
    }

    /**
     * Runs inside the caller's coroutine for the CONNECT protocol and branches on the integer
     * "platform" field, defaulting to -1.
     */
    suspend fun performSSOByPlatform(sso: JSONObject) {
        val parser = Parser(ParserData(JsonDsl(), sso))
        val platform = (parser.operation.directReturn("platform", Integer::class) ?: -1) as Int
        when (platform) {
            SSOPlatform.WECHAT.value -> {
                val schema = parser.operation.directReturn("sdk_config.android.android_schema", String::class) ?: ""
                val appId = parser.operation.directReturn("app_id", String::class) ?: ""
                val agentId = parser.operation.directReturn("sdk_config.android.agent_id", String::class) ?: ""
                // Any of the three WeChat Work settings being empty aborts with a toast and
                // failEvent before the SDK is touched.
                if (schema.isEmpty() || appId.isEmpty() || agentId.isEmpty()) {
                    toast(R.string.set_sso_on_web.stringRes())
                    failEvent.update()
                    return
                }
                wechat(schema, appId, agentId)
            }
            SSOPlatform.FEI_SHU.value -> {
                lark(parser.operation.directReturn("app_id", String::class) ?: "")
            }
            SSOPlatform.DING_TALK.value -> {
                dingTalk(parser.operation.directReturn("app_id", String::class) ?: "")
            }
            SSOPlatform.MSAD.value -> {
                val url = parser.operation.directReturn("sso_url", String::class) ?: ""
                ssoRemote(url, "SAMLResponse")
            }
            SSOPlatform.LDAP.value -> {
                ldap()
            }
            else -> {
                // An unknown platform reports failure from a new coroutine on the main dispatcher,
                // not from the caller's scope.
                CoroutineScope(Dispatchers.Main).launch {
                    failEvent.update()
                    toast(R.string.has_no_sso.stringRes())
                }
            }
        }
    }

    /**
     * Sends an auth request with a fresh random state and suspends until the SDK calls handleResp.
     * A response that is not a WWAuthMessage.Resp returns without any event. An errCode other than
     * 0, 1 or 2 also ends silently.
     */
    private suspend fun wechat(schema: String, appId: String, agentId: String) {
        val state = UUID.randomUUID().toString()
        val resp = suspendCoroutine<WWAuthMessage.Resp?> { continuation ->
            val wxApi = WWAPIFactory.createWWAPI(Elnonia.applicationContext)
            wxApi.registerApp(schema)
            val req = WWAuthMessage.Req()
            req.sch = schema
            req.appId = appId
            req.agentId = agentId
            req.state = state
            wxApi.sendMessage(req, object: IWWAPIEventHandler {
                override fun handleResp(resp: BaseMessage?) {
                    continuation.resume(resp as? WWAuthMessage.Resp)
                }
            })
        } ?: return
        when (resp.errCode) {
            // cancelled by the user
            1 -> {
                toast(R.string.sso_login_cancel.stringRes())
                failEvent.update()
            }
            2 -> {
                toast(R.string.sso_login_failed.stringRes())
                failEvent.update()
            }
            0 -> {
                ssoLogin(resp.code, SSOPlatform.WECHAT)
            }
        }
    }

    private suspend fun lark(appId: String) {
        // Resumes with the callback data and a success flag. On success a null data object skips
        // login without any event; on error a failure toast and failEvent follow.
        val (cb, success) = suspendCoroutine<Pair<CallBackData?, Boolean>> { continuation ->
            larkSSO(Elnonia.activityContext, appId, object : IGetDataCallback {
                override fun onSuccess(cb: CallBackData) {
                    continuation.resume(cb to true)
                }
                override fun onError(cb: CallBackData) {
                    continuation.resume(cb to false)
                }
            })
        }
        if (success) {
            cb?.let {
                ssoLogin(it.code, SSOPlatform.FEI_SHU)
            }
        } else {
            toast(R.string.sso_login_failed.stringRes())
            failEvent.update()
        }
    }

    /**
     * The coroutine resumes only after something invokes dingAuthCallback with an incoming intent
     * and the API's onResp fires. Until then the caller stays suspended.
     */
    private suspend fun dingTalk(appId: String) {
        val resp = suspendCoroutine<BaseResp?> { continuation ->
            val mDDAPI = DDShareApiFactory.createDDShareApi(Elnonia.activityContext, appId, false)
            dingAuthCallback = { intent ->
                mDDAPI.handleIntent(intent, object : IDDAPIEventHandler {
                    override fun onResp(resp: BaseResp) {
                        continuation.resume(resp)
                    }

                    override fun onReq(req: BaseReq?) {
                    }
                })
            }
            val req = SendAuth.Req()
            req.scope = "sns_login"
            req.state = UUID.randomUUID().toString()
            // If the request needs a newer API than the installed app supports, it fails
            // immediately and resumes with null, which returns below.
            if (req.supportVersion > mDDAPI.ddSupportAPI) {
                toast(R.string.sso_dingtalk_version_error.stringRes())
                failEvent.update()
                continuation.resume(null)
            } else {
                mDDAPI.sendReq(req)
            }
        } ?: return
        // 100: response type of an auth request
        if (resp.type != 100) {
            return
        }
        // A response that is not a SendAuth.Resp returns silently. Code 0 logs in, -2 is a cancel,
        // and any other code is a failure.
        val authResp = resp as? SendAuth.Resp ?: return
        when (authResp.mErrCode) {
            0 -> {
                ssoLogin(authResp.code, SSOPlatform.DING_TALK)
            }
            // cancelled by the user
            -2 -> {
                toast(R.string.sso_login_cancel.stringRes())
                failEvent.update()
            }
            else -> {
                toast(R.string.sso_login_failed.stringRes())
                failEvent.update()
            }
        }
    }

    /**
     * Emits the URL and token label for the UI to open the remote page, then waits for the value
     * SSORemoteFragment reports through its registered callback. If that callback never fires,
     * this coroutine stays suspended.
     */
    suspend fun ssoRemote(url: String, tokenLabel: String) {
        ssoRemoteEvent.update(url to tokenLabel)
        val code = suspendCoroutine<String> { continuation ->
            SSORemoteFragment.registerCallback { continuation.resume(it) }
        }
        remoteLogin(code, tokenLabel)
    }

    /**
     * Signals the UI to show the LDAP form, then suspends until LDAPFragment returns a name and
     * password.
     */
    suspend fun ldap() {
        ldapEvent.update()
        val (name, password) = suspendCoroutine<Pair<String, String>> { continuation ->
            LDAPFragment.registerCallback { name, password ->
                continuation.resume(name to password)
            }
        }
        ssoLogin(name, password, SSOPlatform.LDAP)
    }

    private suspend fun ssoLogin(code: String, platform: SSOPlatform) {
        ssoLogin(
            mapOf(
                "auth_info" to mapOf("code" to code),
                "platform" to platform.value
            )
        )
    }

    /**
     * The captured value is stored under its label, and the platform is always MSAD whatever the
     * protocol. For example, a CAS ticket "T1" gives {"auth_info": {"ticket": "T1"}, "platform":
     * MSAD's value}.
     */
    private suspend fun remoteLogin(code: String, tokenLabel: String) {
        ssoLogin(
            mapOf(
                "auth_info" to mapOf(
                    tokenLabel to code
                ),
                "platform" to SSOPlatform.MSAD.value
            )
        )
    }

    private suspend fun ssoLogin(name: String, password: String, platform: SSOPlatform) {
        ssoLogin(
            mapOf(
                "auth_info" to mapOf(
                    "loginName" to name,
                    "password" to password
                ),
                "platform" to platform.value
            )
        )
    }

    /**
     * Common sink for every flow. Without a stored baseUrl or protocol it returns without any
     * event. Success fires successEvent. Any exception first fires failEvent; an
     * SSOLoginStepException also posts its step.
     */
    private suspend fun ssoLogin(data: Map<String, Any>) {
        val url = baseUrl ?: return
        val protocol = protocol ?: return
        try {
            AuthRepository.ssoLogin(url, protocol, data)
            successEvent.update()
        } catch (e: Exception) {
            e.printStackTrace()
            failEvent.update()
            if (e is SSOLoginStepException) {
                ssoLoginStep.postValue(e.step)
            }
            if (e is ApiException) {
                when (e.code) {
                    // For ApiException code 12100026 the error is absorbed, and the credentials
                    // toast appears only when the request came from LDAP.
                    12100026 -> {
                        if (data["platform"] == SSOPlatform.LDAP.value) {
                            toast(R.string.sso_ldap_credentials_error.stringRes())
                        }
                    }
                    else -> {
                        // Other API errors propagate after failEvent has fired, so the enclosing
                        // coroutine's handler sees them too. Non-API exceptions stop here.
                        throw e
                    }
                }
            }
        }
    }
}
