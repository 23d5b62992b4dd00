/*
 * Fetches a captcha image and its aid string from AuthRepository when captchaWithAid first becomes
 * active, and fetches a replacement on request; errors in both paths go to authExceptionHandler.
 */
package com.evrovik.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.caverock.androidsvg.SVG
import com.evrovik.auth.model.AuthRepository
import com.evrovik.base.tools.mutable
import kotlinx.coroutines.launch

class CaptchaDialogViewModel : ViewModel() {

    val captchaWithAid: MutableLiveData<Pair<SVG, String>> = liveData(authExceptionHandler) {
        emit(AuthRepository.getCaptcha())
    }.mutable()

    fun newCaptcha() {
        viewModelScope.launch(authExceptionHandler) {
            // Replaces the pair, so the dialog redraws the image and later reads the new aid.
            captchaWithAid.postValue(AuthRepository.getCaptcha())
        }
    }

}
