/*
 * Builds a new AuthScope and registers an observer so that the renewable is destroyed once the
 * auth record changes.
 */
package com.evrovik.base.auth.framework

import com.elnonia.common.kotlin.Renewable

object GlobalAuthScopeLambda : (Renewable<AuthScope>) -> AuthScope {

    override fun invoke(renewable: Renewable<AuthScope>): AuthScope {
        currentAuthRecordObservable.addObserver(GlobalAuthScopeObserver(renewable))
        return AuthScope()
    }

}
