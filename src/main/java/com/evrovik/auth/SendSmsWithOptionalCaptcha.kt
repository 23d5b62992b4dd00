/*
 * Chooses how to send the SMS: when a captcha is needed, it hands captcha a CaptchaSendSms bound
 * to the fragment; otherwise it sends directly with the account text and the fixed +86 Area,
 * without captcha arguments.
 */
package com.evrovik.auth

import com.evrovik.auth.model.data.Area

private class SendSmsWithOptionalCaptcha(private val fragment: SignInFragment) :
    (Boolean) -> Unit {
    override fun invoke(needCaptcha: Boolean) {
        if (needCaptcha) {
            captcha(CaptchaSendSms(fragment))
        } else {
            fragment.viewModel.sendSms(
                fragment.binding.account.text.toString(),
                Area("中国", "+86", "0086")
            )
        }
    }
}
