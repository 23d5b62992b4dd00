package androidx.lifecycle

import com.evrovik.base.auth.framework.AuthScope
import java.io.Closeable
import kotlinx.coroutines.isActive

private const val AUTH_SCOPE_KEY = "androidx.lifecycle.AuthScope.JOB_KEY"

/**
 * Kept in the ViewModel's tags, so clearing the ViewModel closes it. An AuthScope closes itself
 * when the account changes; the next read then gives a fresh one for the new account.
 */
private class AuthScopeHolder : Closeable {
    private var scope: AuthScope? = null
    private var closed = false

    @Synchronized
    fun scope(): AuthScope = scope?.takeIf { closed || it.isActive } ?: AuthScope().also {
        scope = it
        if (closed) it.close()
    }

    @Synchronized
    override fun close() {
        closed = true
        scope?.close()
    }
}

/**
 * 绑定当前用户的 ViewModel 协程作用域：ViewModel 清除或切换用户时取消
 */
val ViewModel.authScope: AuthScope
    @JvmName("authScope") get() = getAuthScope()

fun ViewModel.getAuthScope(): AuthScope =
    (getTag<AuthScopeHolder>(AUTH_SCOPE_KEY) ?: setTagIfAbsent(AUTH_SCOPE_KEY, AuthScopeHolder())).scope()
