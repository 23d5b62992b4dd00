// Stand-in for the product's backend: the other ways in (SMS code, sign-up and a new team, private
// deployment, SSO) and the account settings, answered from the seed's state.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID
import kotlin.random.Random
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest

// Seed (stubs/server/seed.auth-settings.json): "captcha_config": {scope: {bypass_captcha, provider}};
// "signin_captcha_after_failures": failed private sign-ins of a name after which a captcha is asked;
// "sso": {team domain: [{protocol, platform?, app_id?, sdk_config?, sso_path?}]} (sso_url is
// the stand-in's own address plus sso_path); "password_strength_rules": {team domain: {min_length,
// patterns (regular expressions a new password must each match), description}}. Everything the routes hand out (captchas, SMS codes,
// tokens, tickets, sent mails, failed sign-ins) is kept under "auth_state".

/** The state object [key] under "auth_state", made on first use. */
internal fun StandInServer.authState(key: String): JsonObject {
    val state = seed.getAsJsonObject("auth_state") ?: JsonObject().also { seed.add("auth_state", it) }
    return state.getAsJsonObject(key) ?: JsonObject().also { state.add(key, it) }
}

/** The code the last SMS of [scope] to [mobile] carried (what the phone shows). */
internal fun StandInServer.smsCode(scope: String, mobile: String): String = authState("sms_codes").string("$scope:$mobile")

/** The code the captcha picture of [aid] shows. */
internal fun StandInServer.captchaCode(aid: String): String = authState("captchas").string(aid)

/** The aid of the captcha handed out last. */
internal fun StandInServer.lastCaptchaAid(): String = authState("captchas").keySet().lastOrNull().orEmpty()

/** The MD5 hex of the user's password: set by a change (only the hash is sent), else from the seed's plain text. */
internal fun StandInServer.passwordMd5(user: JsonObject): String =
    user.string("password_md5").ifEmpty { md5(user.string("password")) }

internal fun StandInServer.authSettingsRoute(request: RecordedRequest, path: String): MockResponse? {
    return when ("${request.method} $path") {
        "GET /api/typhon/passport/captcha-config" -> captchaConfig(request.url.queryParameter("scope").orEmpty())
        "GET /api/typhon/passport/captcha" -> newCaptcha()
        "POST /api/typhon/passport/verification-code/sms" -> sendSms(request, body(request))
        "POST /api/typhon/passport/exchange/pass-token/by-verification-code" -> passTokenByCode(body(request))
        "POST /api/typhon/apply/signup/by-mobile" -> signupApplyToken(body(request))
        "GET /api/typhon/team/random-domain" -> value(randomDomain())
        "POST /api/typhon/team/setup" -> setupTeam(body(request))
        "GET /api/typhon/team/check-signin-name" -> value(JsonObject().apply {
            addProperty("need_captcha", needCaptcha(request.url.queryParameter("signin_name").orEmpty()))
        })
        "POST /api/typhon/team/signin" -> teamSignIn(body(request))
        "GET /api/access/sso/enabled-services" -> ssoServices(request)
        "GET /sso/cas/login" -> casPage(request)
        "POST /sso/cas/login" -> casLogin(request)
        "POST /api/typhon/sso/assert" -> ssoAssert(request, body(request))
        "POST /api/typhon/sso/signin" -> ssoSignIn(body(request))
        "POST /api/typhon/passport/verification-code/sms-without-csrf-token" ->
            authenticated(request) { storeSmsCode(body(request)); value(true) }
        "PUT /api/typhon/account/mobile/reset-by-verification-code" -> authenticated(request) { resetMobile(it, body(request)) }
        "POST /api/typhon/apply/send-reset-email" -> authenticated(request) { sendResetEmail(it, body(request)) }
        "GET /api/access/security/password/strength-rules" -> authenticated(request) { session ->
            // The rules object is the answer's data itself (the password screen reads its fields).
            ok(seed.getAsJsonObject("password_strength_rules")?.getAsJsonObject(team(session.teamId).string("domain"))?.deepCopy() ?: JsonObject())
        }
        "PUT /api/typhon/account/password/reset-by-old" -> authenticated(request) { resetPassword(it, body(request)) }
        "POST /api/typhon/account/deactivate" -> authenticated(request) { deactivate(it) }
        else -> null
    }
}

internal fun StandInServer.captchaConfig(scope: String): MockResponse {
    val config = seed.getAsJsonObject("captcha_config")?.getAsJsonObject(scope)
        ?: JsonObject().apply { addProperty("bypass_captcha", true) }
    return value(config.deepCopy())
}

/** A plain SVG picture of a new code, and the cookie that names it. */
internal fun StandInServer.newCaptcha(): MockResponse {
    val aid = UUID.randomUUID().toString()
    val code = (1..4).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[Random.nextInt(32)] }.joinToString("")
    authState("captchas").addProperty(aid, code)
    val svg = """<svg xmlns="http://www.w3.org/2000/svg" width="120" height="40" viewBox="0 0 120 40">""" +
        """<rect width="120" height="40" fill="#EEF2F7"/>""" +
        """<text x="16" y="28" font-size="24" font-family="monospace" fill="#2A3F5F">$code</text></svg>"""
    return MockResponse.Builder()
        .addHeader("Content-Type", "image/svg+xml")
        .addHeader("Set-Cookie", "wt_aid=$aid; Path=/")
        .body(svg)
        .build()
}

/** True when [code] is what the captcha of [aid] (or, without a cookie, any captcha handed out) shows; it is used up. */
internal fun StandInServer.takeCaptcha(aid: String?, code: String): Boolean {
    val captchas = authState("captchas")
    val key = if (aid.isNullOrEmpty()) captchas.keySet().firstOrNull { captchas.string(it).equals(code, true) } else aid
    if (key == null || code.isEmpty() || !captchas.string(key).equals(code, ignoreCase = true)) return false
    captchas.remove(key)
    return true
}

internal fun wtAid(request: RecordedRequest): String? = request.headers["Cookie"]?.split(";")
    ?.map { it.trim().split("=") }?.firstOrNull { it.size == 2 && it[0] == "wt_aid" }?.get(1)

internal fun StandInServer.userByMobile(mobile: String): JsonObject? = users().firstOrNull { it.string("mobile") == mobile }

internal fun StandInServer.storeSmsCode(body: JsonObject): String {
    val mobile = body.getAsJsonObject("mobile")?.string("mobile").orEmpty()
    val code = "%06d".format(Random.nextInt(1_000_000))
    authState("sms_codes").addProperty("${body.string("scope")}:$mobile", code)
    return code
}

/** Sends a code when the scope's captcha config lets it through; signing in needs a known number. */
internal fun StandInServer.sendSms(request: RecordedRequest, body: JsonObject): MockResponse {
    val scope = body.string("scope")
    val mobile = body.getAsJsonObject("mobile")?.string("mobile").orEmpty()
    if (mobile.isEmpty()) return failure(4000000, "mobile is required")
    val config = seed.getAsJsonObject("captcha_config")?.getAsJsonObject(scope)
    val bypass = config?.get("bypass_captcha")?.asBoolean ?: true
    if (!bypass && !takeCaptcha(wtAid(request), body.string("captcha_code"))) return failure(4000009, "captcha is wrong")
    if (scope == "signin" && userByMobile(mobile) == null) return failure(4000007, "account not found")
    storeSmsCode(body)
    return value(true)
}

/** The code exchanges for a pass token and the account's teams; signing up makes the account when it is new. */
internal fun StandInServer.passTokenByCode(body: JsonObject): MockResponse {
    val scope = body.string("scope")
    val mobile = body.getAsJsonObject("mobile")?.string("mobile").orEmpty()
    val codes = authState("sms_codes")
    val sent = codes.string("$scope:$mobile")
    if (sent.isEmpty() || sent != body.string("verification_code")) return failure(4000001, "verification code is wrong")
    codes.remove("$scope:$mobile")
    val user = userByMobile(mobile) ?: if (scope == "signup") JsonObject().apply {
        addProperty("uid", UUID.randomUUID().toString().replace("-", "").take(24))
        addProperty("name", mobile)
        addProperty("display_name", mobile)
        addProperty("display_name_pinyin", mobile)
        addProperty("mobile", mobile)
        addProperty("email", "")
        addProperty("avatar", "default.png")
        addProperty("status", 1)
        seedArray("users").add(this)
    } else return failure(4000007, "account not found")
    val passToken = UUID.randomUUID().toString()
    passTokens[passToken] = user.string("uid")
    return ok(JsonObject().apply {
        addProperty("pass_token", passToken)
        add("teams", JsonArray().apply {
            teamsOf(user.string("uid")).forEach { team ->
                add(JsonObject().apply { addProperty("_id", team.string("_id")); addProperty("name", team.string("name")) })
            }
        })
    })
}

internal fun StandInServer.signupApplyToken(body: JsonObject): MockResponse {
    val uid = passTokens[body.string("pass_token")] ?: return failure(401, "invalid pass_token")
    val applyToken = UUID.randomUUID().toString()
    authState("apply_tokens").addProperty(applyToken, uid)
    return value(JsonObject().apply { addProperty("apply_token", applyToken) })
}

internal fun StandInServer.randomDomain(): String {
    val taken = seed.array("teams").map { it.asJsonObject.string("domain") }.toSet()
    return generateSequence { "t" + (1..7).map { "abcdefghijkmnpqrstuvwxyz23456789"[Random.nextInt(32)] }.joinToString("") }
        .first { it !in taken }
}

/** Makes the team with the applicant as its admin, sets the password and signs in to it. */
internal fun StandInServer.setupTeam(body: JsonObject): MockResponse {
    val uid = authState("apply_tokens").string(body.string("apply_token"))
    if (uid.isEmpty()) return failure(4000000, "invalid apply_token")
    if (seed.array("teams").any { it.asJsonObject.string("domain") == body.string("domain") }) {
        return failure(4200000, "domain is taken")
    }
    authState("apply_tokens").remove(body.string("apply_token"))
    val user = user(uid)!!
    user.addProperty("password_md5", body.string("password").lowercase())
    user.addProperty("display_name", body.string("display_name"))
    val team = JsonObject().apply {
        addProperty("_id", UUID.randomUUID().toString().replace("-", "").take(24))
        addProperty("name", body.string("team_name"))
        addProperty("domain", body.string("domain"))
        addProperty("pricing_version", 1)
        add("available_applications", JsonArray())
        add("bots", JsonArray())
        add("members", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("uid", uid)
                add("role_ids", JsonArray().apply { add("000000000000000000000001") })
            })
        })
    }
    seedArray("teams").add(team)
    val accessToken = UUID.randomUUID().toString()
    sessions[accessToken] = StandInServer.Session(uid, team.string("_id"), UUID.randomUUID().toString())
    return ok(JsonObject().apply {
        add("team", JsonObject().apply { addProperty("_id", team.string("_id")); addProperty("name", team.string("name")) })
        addProperty("access_token", accessToken)
    })
}

internal fun StandInServer.needCaptcha(name: String): Boolean {
    val after = seed.get("signin_captcha_after_failures")?.asInt ?: 3
    return (authState("signin_failures").get(name)?.asInt ?: 0) >= after
}

/** The private deployment's own sign-in: the account's first team. */
internal fun StandInServer.teamSignIn(body: JsonObject): MockResponse {
    val name = body.string("signin_name")
    if (needCaptcha(name) && !takeCaptcha(null, body.string("captcha_code"))) return failure(4000009, "captcha is wrong")
    val user = users().firstOrNull { user -> listOf("email", "mobile", "name").any { user.string(it).let { v -> v.isNotEmpty() && v == name } } }
    if (user == null || !passwordMd5(user).equals(body.string("password"), ignoreCase = true)) {
        val failures = authState("signin_failures")
        failures.addProperty(name, (failures.get(name)?.asInt ?: 0) + 1)
        return failure(4000005, "account name or password is incorrect")
    }
    authState("signin_failures").remove(name)
    val team = teamsOf(user.string("uid")).firstOrNull() ?: return failure(3000011, "not a member of any team")
    val accessToken = UUID.randomUUID().toString()
    sessions[accessToken] = StandInServer.Session(user.string("uid"), team.string("_id"), UUID.randomUUID().toString())
    return value(JsonObject().apply {
        add("team", JsonObject().apply { addProperty("_id", team.string("_id")) })
        add("user", profile(user))
        addProperty("access_token", accessToken)
    })
}

/** The team whose domain the request's host starts with (`<domain>.<the stand-in's host>`), or null on a bare host. */
internal fun StandInServer.domainTeam(request: RecordedRequest): JsonObject? {
    val host = request.headers["Host"].orEmpty().substringBefore(":")
    val own = ownHosts().firstOrNull { host.endsWith(".$it") } ?: return null
    val domain = host.removeSuffix(".$own")
    return seed.array("teams").map { it.asJsonObject }.firstOrNull { it.string("domain") == domain }
}

/** The names the stand-in answers to itself: its address, and localhost (whose subdomains can be named). */
internal fun StandInServer.ownHosts(): List<String> = listOf(baseUrl.substringAfter("://").substringBefore(":"), "localhost")

internal fun StandInServer.hostUrl(request: RecordedRequest): String =
    "http://" + request.headers["Host"].orEmpty().ifEmpty { baseUrl.substringAfter("://").removeSuffix("/") }

internal fun StandInServer.ssoServices(request: RecordedRequest): MockResponse {
    val host = request.headers["Host"].orEmpty().substringBefore(":")
    val team = domainTeam(request)
    if (team == null && host !in ownHosts()) return failure(404, "no such team domain")
    val services = team?.let { seed.getAsJsonObject("sso")?.getAsJsonArray(it.string("domain")) } ?: JsonArray()
    return value(JsonArray().apply {
        services.forEach { element ->
            add(element.asJsonObject.deepCopy().apply {
                remove("sso_path")?.let { addProperty("sso_url", hostUrl(request) + it.asString) }
            })
        }
    })
}

/** The team's CAS sign-in page: a form that posts the name and password back here. */
internal fun StandInServer.casPage(request: RecordedRequest): MockResponse {
    val team = domainTeam(request) ?: return failure(404, "no such team domain")
    return MockResponse.Builder().addHeader("Content-Type", "text/html; charset=utf-8").body(
        "<html><body><h3>${team.string("name")} CAS</h3><form method=\"post\" action=\"/sso/cas/login\">" +
            "<input name=\"username\"/><input name=\"password\" type=\"password\"/><button>Sign in</button></form></body></html>"
    ).build()
}

internal fun StandInServer.memberByCredentials(team: JsonObject, name: String, password: String): JsonObject? =
    team.array("members").mapNotNull { user(it.asJsonObject.string("uid")) }
        .firstOrNull { it.string("name") == name && it.string("password").isNotEmpty() && it.string("password") == password }

/** Right credentials redirect to the service with a new ticket; wrong ones show the page again. */
internal fun StandInServer.casLogin(request: RecordedRequest): MockResponse {
    val team = domainTeam(request) ?: return failure(404, "no such team domain")
    val form = request.body?.utf8().orEmpty().split("&").associate {
        java.net.URLDecoder.decode(it.substringBefore("="), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    }
    val user = memberByCredentials(team, form["username"].orEmpty(), form["password"].orEmpty()) ?: return casPage(request)
    val ticket = "ST-" + UUID.randomUUID().toString()
    authState("cas_tickets").addProperty(ticket, user.string("uid"))
    return MockResponse.Builder().code(302).addHeader("Location", "${hostUrl(request)}/sso/cas/done?ticket=$ticket").build()
}

/** Checks the sign-in the app brings (a CAS ticket or LDAP name and password) and hands out an sso_token. */
internal fun StandInServer.ssoAssert(request: RecordedRequest, body: JsonObject): MockResponse {
    val team = domainTeam(request) ?: return failure(404, "no such team domain")
    val info = body.getAsJsonObject("auth_info") ?: JsonObject()
    val uid = when {
        info.has("ticket") -> authState("cas_tickets").string(info.string("ticket")).also {
            authState("cas_tickets").remove(info.string("ticket"))
        }
        info.has("loginName") -> memberByCredentials(team, info.string("loginName"), info.string("password"))?.string("uid").orEmpty()
        else -> ""
    }
    if (uid.isEmpty()) return failure(12100026, "sso credentials are wrong")
    val ssoToken = UUID.randomUUID().toString()
    authState("sso_tokens").addProperty(ssoToken, "$uid:${team.string("_id")}")
    return value(JsonObject().apply { addProperty("sso_token", ssoToken) })
}

internal fun StandInServer.ssoSignIn(body: JsonObject): MockResponse {
    val entry = authState("sso_tokens").string(body.string("sso_token"))
    if (entry.isEmpty()) return failure(401, "invalid sso_token")
    authState("sso_tokens").remove(body.string("sso_token"))
    val (uid, teamId) = entry.split(":")
    val accessToken = UUID.randomUUID().toString()
    sessions[accessToken] = StandInServer.Session(uid, teamId, UUID.randomUUID().toString())
    return value(JsonObject().apply {
        addProperty("step", "login_success")
        add("data", JsonObject().apply {
            add("team", JsonObject().apply { addProperty("_id", teamId) })
            addProperty("access_token", accessToken)
        })
    })
}

internal fun StandInServer.resetMobile(session: StandInServer.Session, body: JsonObject): MockResponse {
    val mobile = body.getAsJsonObject("mobile")?.string("mobile").orEmpty()
    val codes = authState("sms_codes")
    val sent = codes.string("reset_mobile:$mobile")
    if (sent.isEmpty() || sent != body.string("verification_code")) return failure(4000001, "verification code is wrong")
    if (users().any { it.string("mobile") == mobile && it.string("uid") != session.uid }) return failure(4000008, "mobile is taken")
    codes.remove("reset_mobile:$mobile")
    user(session.uid)!!.addProperty("mobile", mobile)
    return value(true)
}

internal fun StandInServer.sendResetEmail(session: StandInServer.Session, body: JsonObject): MockResponse {
    val email = body.string("email")
    if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return failure(4000000, "invalid email")
    if (users().any { it.string("email") == email && it.string("uid") != session.uid }) return failure(4000000, "email is taken")
    seedArray("sent_emails").add(JsonObject().apply {
        addProperty("uid", session.uid)
        addProperty("email", email)
        addProperty("token", UUID.randomUUID().toString())
    })
    return value(true)
}

internal fun StandInServer.resetPassword(session: StandInServer.Session, body: JsonObject): MockResponse {
    val user = user(session.uid)!!
    if (!passwordMd5(user).equals(body.string("old"), ignoreCase = true)) return failure(4000005, "old password is incorrect")
    user.addProperty("password_md5", body.string("password").lowercase())
    user.remove("password")
    return value(true)
}

/** Deletes the account: it leaves every team, and its sessions end. */
internal fun StandInServer.deactivate(session: StandInServer.Session): MockResponse {
    seed.array("teams").forEach { team ->
        val members = team.asJsonObject.array("members")
        members.firstOrNull { it.asJsonObject.string("uid") == session.uid }?.let { members.remove(it) }
    }
    val users = seed.array("users")
    users.firstOrNull { it.asJsonObject.string("uid") == session.uid }?.let { users.remove(it) }
    sessions.entries.removeIf { it.value.uid == session.uid }
    return value(true)
}
