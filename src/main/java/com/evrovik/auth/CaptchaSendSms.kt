/*
 * Captcha callback that sends the SMS using the account field's current text, a fixed +86 Area,
 * and the captcha and wtAid values it receives.
 */
package com.evrovik.auth

import com.evrovik.auth.model.data.Area

private class CaptchaSendSms(
    private val fragment: SignInFragment
) : (String, String) -> Unit {
    override fun invoke(captcha: String, wtAid: String) {
        fragment.viewModel.sendSms(
            fragment.binding.account.text.toString(),
            Area("中国", "+86", "0086"),
            captcha,
            wtAid
        )
    }
}
