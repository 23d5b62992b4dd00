/*
 * Runs a sign-in screen that supports password login and SMS-code login, switching between them
 * through `state`. Calls such as setAccount, switchState and sendSms post new values into private
 * MutableLiveData. The MediatorLiveData fields combine those values into the button states and
 * countdown shown in the UI. Both login paths call AuthRepository inside viewModelScope with
 * authExceptionHandler, then hand the response to processTokenAndTeamsResponse. That method stores
 * the response in sharedViewModel and, depending on its requestScope, fires finishEvent,
 * actionToTeamsEvent or setupTeamEvent.
 */
package com.evrovik.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evrovik.auth.model.AuthRepository
import com.evrovik.auth.model.AuthRequestScope
import com.evrovik.auth.model.data.Area
import com.evrovik.auth.model.data.TokenAndTeamsResponse
import com.evrovik.base.network.anonymousUrlObservable
import com.evrovik.base.tools.loge
import com.evrovik.base.tools.stringRes
import com.elnonia.common.arch.livedata.EventLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class SignInViewModel(private val sharedViewModel: ShareAuthDataViewModel) : ViewModel() {

    /**
     * Starts from the current value of anonymousUrlObservable; changeAnonymousUrl updates both so
     * they stay in step.
     */
    private val _hostUrlLiveData = MutableLiveData<String?>(anonymousUrlObservable.value)

    val hostUrlLiveData: LiveData<String?>
        get() = _hostUrlLiveData

    val actionToTeamsEvent = EventLiveData<TokenAndTeamsResponse>()

    val finishEvent = EventLiveData<Void>()

    /**
     * Holds either R.id.password or R.id.sms and starts in password mode; sendSmsVisible and
     * requestCodeVisible read it.
     */
    val state = MutableLiveData(R.id.password)

    /**
     * 验证码请求已经发出，正在获取验证码
     */
    private val _isGettingCode = MutableLiveData(false)

    /**
     * 获取验证码的倒计时
     */
    private val countdown = MutableLiveData(60)

    /**
     * 用户输入的账号
     */
    private val account = MutableLiveData("")

    /**
     * 发送验证码按钮的可用状态
     */
    val sendSmsEnabled: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // Recomputes from the current values of both sources whenever either changes. The button
        // is enabled only when no countdown is running and checkNumber accepts the account, so an
        // account of "   " gives false.
        val checkedEnabled = {
            val number = account.value.toString()
            postValue(_isGettingCode.value == false && checkNumber(number))
        }
        addSource(_isGettingCode) {
            checkedEnabled()
        }
        addSource(account) {
            checkedEnabled()
        }
    }

    /**
     * 获取验证码的状态
     */
    val isGettingCode: MediatorLiveData<Pair<Boolean, Int?>> = MediatorLiveData<Pair<Boolean, Int?>>().apply {
        // Emits (counting, seconds left), for example (true, 42) mid-countdown. After the loop
        // ends it gives (false, 1), because countdown is not reset and keeps its last posted
        // value.
        val pair = {
            postValue(_isGettingCode.value == true to countdown.value)
        }
        addSource(_isGettingCode) {
            pair()
        }
        addSource(countdown) {
            pair()
        }
    }

    /**
     * 是否正在获取验证码 此处由于需要对发送验证码按钮置灰，需要区分当前状态是否请求发送验证码，还是已经请求发送成功
     */
    private val isRequestSendCode = MutableLiveData(false)

    /**
     * 发送验证码按钮的可见性
     */
    val sendSmsVisible: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // True only in SMS mode while no send request is pending. requestCodeVisible is its
        // complement within SMS mode, so exactly one of the two shows there and neither shows in
        // password mode.
        val isVisible = {
            postValue(state.value == R.id.sms && isRequestSendCode.value == false)
        }
        addSource(state) {
            isVisible()
        }
        addSource(isRequestSendCode) {
            isVisible()
        }
    }

    /**
     * 正在请求验证码状态的可见性
     */
    val requestCodeVisible: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val isVisible = {
            postValue(state.value == R.id.sms && isRequestSendCode.value == true)
        }
        addSource(state) {
            isVisible()
        }
        addSource(isRequestSendCode) {
            isVisible()
        }
    }

    /**
     * 是否正在登录中
     */
    val isSignIn = MutableLiveData(false)

    /**
     * 验证区号
     */
    val areas = arrayOf(Area(stringRes(R.string.area_china_mainland), "+86", "0086"))

    val setupTeamEvent = EventLiveData<Void?>()

    fun changeAnonymousUrl(baseUrl: String) {
        // The shared observable is written directly, while the local LiveData is posted and
        // reaches observers later on the main thread.
        anonymousUrlObservable.value = baseUrl
        _hostUrlLiveData.postValue(baseUrl)
    }

    /**
     * 登录模式切换到 验证码 sms | 密码登录 password
     */
    fun switchState() {
        // Any value other than R.id.sms, including an unexpected one, switches to SMS mode.
        state.postValue(
            if (state.value == R.id.sms) {
                R.id.password
            } else if (state.value == R.id.password) {
                R.id.sms
            } else {
                R.id.sms
            }
        )
    }

    /**
     * 设置账号
     */
    fun setAccount(account: String) {
        this.account.postValue(account)
    }

    /**
     * 密码登录
     */
    fun passwordLogin(accountName: String, password: String) {
        // The flag is set before launching so progress shows at once; the finally block clears it
        // whether the repository call returns or throws.
        isSignIn.postValue(true)
        viewModelScope.launch(authExceptionHandler) {
            try {
                val response =
                    AuthRepository.matchTeamsByPassword(accountName, password)
                processTokenAndTeamsResponse(response)
            } finally {
                isSignIn.postValue(false)
            }
        }
    }

    /**
     * 登录成功后，返回 passToken 和 teams 需要进一步处理
     */
    private suspend fun processTokenAndTeamsResponse(response: TokenAndTeamsResponse) {
        val passToken = response.passToken
        val teams = response.teams
        // The response is stored before any branching, so it stays in sharedViewModel even when an
        // early return skips every event.
        sharedViewModel.tokenAndTeamsResponse = response
        when (sharedViewModel.requestScope) {
            AuthRequestScope.SIGNIN -> {
                // In SIGNIN scope, a blank token or an empty team list only logs and returns, and
                // no event is fired.
                if (passToken.isNullOrBlank()) {
                    loge("该账户不存在")
                    return
                }
                if (teams.isNullOrEmpty()) {
                    loge("该账户不存在")
                    return
                }
                // With exactly one team, the user is logged in with that team's id and the screen
                // finishes; with two or more teams, the response goes to team selection.
                if (teams.size == 1) {
                    val teamId = teams[0].id
                    AuthRepository.login(passToken, teamId)
                    finishEvent.update()
                } else {
                    actionToTeamsEvent.update(response)
                }
            }

            AuthRequestScope.SIGNUP -> {
                // In SIGNUP scope passToken is not checked. An empty team list leads to team
                // setup; otherwise the response goes to team selection.
                if (teams.isNullOrEmpty()) {
                    setupTeamEvent.update()
                } else {
                    actionToTeamsEvent.update(response)
                }
            }

            else -> {

            }
        }
    }

	/**
	 * 判断是否需要刷新新的人机验证参数重新访问api
	 */
	fun needNewCaptcha(callback: (JSONObject) -> Unit) {
		// The callback runs inside the coroutine only after the repository returns; if that call
		// throws, the callback is never invoked.
		viewModelScope.launch(authExceptionHandler) {
			val captcha = AuthRepository.needNewCaptcha(sharedViewModel.requestScope)
			callback(captcha)
		}
	}

    /**
     * 发送验证码
     */
    fun sendSms(number: String, area: Area, captcha: String? = null, wtAid: String? = null, randstr: String? = null) {
        // Marks the send request as pending, which swaps the send button for the requesting
        // indicator.
        isRequestSendCode.postValue(true)
        viewModelScope.launch(authExceptionHandler) {
            try {
                AuthRepository.signInSms(sharedViewModel.requestScope, number, area, captcha, wtAid, randstr)
                // 延迟 3 秒
                withContext(Dispatchers.Default) {
                    // Holds the pending state for 3 seconds after a successful send, before the
                    // countdown begins.
                    delay(3000L)
                }
                isRequestSendCode.postValue(false) // 发送验证码请求完成
                _isGettingCode.postValue(true) // 已经开始倒计时
                // Posts 60 down to 1, one value per second, so the countdown lasts about 60
                // seconds; 0 is never posted.
                for (i in 60 downTo 1) {
                    countdown.postValue(i)
                    withContext(Dispatchers.Default) { delay(1000) }
                }
                _isGettingCode.postValue(false) // 倒计时完毕
            } finally {
                // Clears both flags on failure or cancellation too, so the send button becomes
                // usable again.
                isRequestSendCode.postValue(false)
                _isGettingCode.postValue(false)
            }
        }
    }

    /**
     * 验证码登录
     */
    fun smsLogin(number: String, area: Area, code: String) {
        // Follows the same busy-flag pattern as passwordLogin, but also passes the requestScope
        // and area to the repository.
        isSignIn.postValue(true)
        viewModelScope.launch(authExceptionHandler) {
            try {
                val response = AuthRepository.matchTeamsByCode(
                    sharedViewModel.requestScope,
                    number,
                    area,
                    code
                )
                processTokenAndTeamsResponse(response)
            } finally {
                isSignIn.postValue(false)
            }
        }
    }

	/**
	 * Only a blank check is made, so any non-blank text such as "abc" is accepted as a number.
	 */
	private fun checkNumber(number: String): Boolean {
		if (number.isBlank()) {
			return false
		}
		// 只进行非空校验
		return true
	}
}
