package com.evrovik.auth

import android.content.Intent
import com.evrovik.auth.model.data.SSOPlatform
import com.evrovik.auth.model.data.SSOProtocol
import com.evrovik.base.network.ApiException
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.CoroutineExceptionHandler
import org.json.JSONObject

var dingAuthCallback: ((token: Intent) -> Unit)? = null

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

fun getSSOServiceIcon(sso: JSONObject): Int? {
    val parser = Parser(ParserData(JsonDsl(), sso))
    val protocol = parser.operation.directReturn("protocol", Int::class) ?: -1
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
