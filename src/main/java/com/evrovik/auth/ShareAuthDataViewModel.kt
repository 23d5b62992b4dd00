/*
 * Holds the shared state of a phone sign-in or sign-up flow: the phone and area last used for a
 * successful SMS send, the request scope, the server's token-and-teams reply, and one-shot events
 * that drive navigation. sendSms asks the repository whether a captcha is needed, runs the chosen
 * captcha flow, then hands off to doSendSms. doSendSms sends the code, caches the phone and area,
 * and starts a countdown in remainSeconds. processTokenAndTeamsResponse routes a reply by
 * requestScope to finishing, picking a team or setting one up. requestScope should be set first,
 * because the captcha query and the SMS request both pass it.
 */
package com.evrovik.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evrovik.auth.model.AuthRepository
import com.evrovik.auth.model.AuthRequestScope
import com.evrovik.auth.model.data.Area
import com.evrovik.auth.model.data.Captcha
import com.evrovik.auth.model.data.TokenAndTeamsResponse
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ShareAuthDataViewModel : ViewModel() {
    /**
     * Set only after a successful send. sendSms compares against this and cachedArea to skip a
     * duplicate request while the countdown runs.
     */
    var cachedPhone: String? = null
        private set
    var cachedArea: Area? = null
        private set

    @Deprecated("cachedPhone")
    var signupPhone: String? = null

    var privateServer: String? = null
    var tokenAndTeamsResponse: TokenAndTeamsResponse? = null

    /**
     * Only SIGNUP and SIGNIN lead to any action in processTokenAndTeamsResponse. Any other scope
     * only stores the reply.
     */
    var requestScope: AuthRequestScope = AuthRequestScope.SIGNIN

    val finishEvent = EventLiveData<Unit>()
    val actionToTeamsEvent = EventLiveData<TokenAndTeamsResponse>()
    val setupTeamEvent = EventLiveData<Unit>()
    val sendSmsErrorEvent = EventLiveData<Unit>()
    val toCodeEvent = EventLiveData<Unit>()
    /**
     * Reaching 0 lets the same phone and area be sent again. Before any send, cachedPhone is null,
     * so this starting value never blocks.
     */
    val remainSeconds = MutableLiveData(60)

    private var sendSmsJob: Job? = null

    /**
     * The reply is stored before routing, so a screen reacting to actionToTeamsEvent or
     * setupTeamEvent can read tokenAndTeamsResponse.
     */
    suspend fun processTokenAndTeamsResponse(tokenAndTeamsResponse: TokenAndTeamsResponse) {

        val passToken = tokenAndTeamsResponse.passToken
        val teams = tokenAndTeamsResponse.teams

        this.tokenAndTeamsResponse = tokenAndTeamsResponse

        when (requestScope) {
            AuthRequestScope.SIGNUP -> {
                if (teams != null && teams.isNotEmpty()) {
                    actionToTeamsEvent.update(tokenAndTeamsResponse)
                } else {
                    setupTeamEvent.update()
                }
            }
            AuthRequestScope.SIGNIN -> {
                // Sign-in needs a non-blank pass token and at least one team. With one team it
                // logs in with that team's id and finishes. With two or more, the team picker is
                // shown.
                if (passToken != null && passToken.isNotBlank() && teams != null && teams.isNotEmpty()) {
                    if (teams.size == 1) {
                        val teamId = teams[0].id
                        AuthRepository.login(passToken, teamId)
                        finishEvent.update()
                    } else {
                        actionToTeamsEvent.update(tokenAndTeamsResponse)
                    }
                } else {
                    toast(stringRes(R.string.error_account_not_exist))
                }
            }
            else -> {}
        }
    }

    /**
     * Does nothing until a send has succeeded. Within the countdown it only re-emits toCodeEvent
     * via sendSms.
     */
    fun resendSms() {
        val phone = cachedPhone
        val area = cachedArea
        if (phone != null && area != null) {
            sendSms(phone, area)
        }
    }

    fun sendSms(phone: String, area: Area) {
        if (phone == cachedPhone && area == cachedArea && remainSeconds.value != 0) {
            toCodeEvent.update()
            return
        }

        // Stops the running countdown and resets it so the new send starts its own timer.
        // postValue applies later on the main thread.
        if (sendSmsJob?.isCancelled == false) {
            sendSmsJob?.cancel()
            remainSeconds.postValue(0)
        }

        // Each failure emits sendSmsErrorEvent and then rethrows, so authExceptionHandler also
        // sees the exception.
        viewModelScope.launch(authExceptionHandler) {
            val json = try {
                AuthRepository.needNewCaptcha(requestScope)
            } catch (e: Exception) {
                sendSmsErrorEvent.update()
                throw e
            }
            try {
                // Reads the "value" object. bypass_captcha defaults to false and provider to
                // "builtin", so a missing or unknown provider falls back to the built-in captcha.
                Parser(ParserData(JsonDsl(), json))("value") {
                    val bypassCaptcha =
                        operation.directReturn("bypass_captcha", Boolean::class) ?: false
                    if (!bypassCaptcha) {
                        val provider =
                            operation.directReturn("provider", String::class) ?: "builtin"
                        when (provider) {
                            Captcha.BUILTIN.value -> {
                                captcha { captcha, wtAid ->
                                    doSendSms(phone, area, captcha, wtAid)
                                }
                            }
                            Captcha.TENCENT.value -> {
                                invoke("provider_config") {
                                    invoke("tencent") {
                                        // A missing app id becomes 0 and is still passed, as a
                                        // string, to the slider puzzle.
                                        val appId = operation.directReturn(
                                            "captcha_appId",
                                            Long::class
                                        ) ?: 0L
                                        openSliderPuzzle(appId.toString()) { ticket, randstr ->
                                            doSendSms(phone, area, ticket, randstr = randstr)
                                        }
                                    }
                                }
                            }
                            else -> {
                                captcha { captcha, wtAid ->
                                    doSendSms(phone, area, captcha, wtAid)
                                }
                            }
                        }
                    } else {
                        doSendSms(phone, area)
                    }
                }
            } catch (e: Exception) {
                sendSmsErrorEvent.update()
                throw e
            }
        }
    }

    /**
     * When the captcha is bypassed, all optional arguments are null. The Tencent path passes its
     * ticket as captcha and leaves wtAid null.
     */
    private fun doSendSms(
        phone: String,
        area: Area,
        captcha: String? = null,
        wtAid: String? = null,
        randstr: String? = null,
    ) {
        viewModelScope.launch(authExceptionHandler) {
            try {
                AuthRepository.signInSms(requestScope, phone, area, captcha, wtAid, randstr)
            } catch (e: Exception) {
                sendSmsErrorEvent.update()
                // Resetting to 0 means a retry with the same phone and area sends again rather
                // than short-circuiting.
                remainSeconds.postValue(0)
                throw e
            }
            try {
                toCodeEvent.update()
                cachedPhone = phone
                cachedArea = area

                // Runs in a standalone scope, so clearing the ViewModel does not cancel it; only
                // the next sendSms does. It posts 60, 59 … 0, one value per second, so 0 arrives
                // after about 60 seconds.
                sendSmsJob = CoroutineScope(Dispatchers.Default).launch {
                    for (i in 60 downTo 0) {
                        remainSeconds.postValue(i)
                        delay(1000)
                    }
                }

            } catch (e: Exception) {
                sendSmsErrorEvent.update()
                remainSeconds.postValue(0)
                throw e
            }
        }
    }
}
