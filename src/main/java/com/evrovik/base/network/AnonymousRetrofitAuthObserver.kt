/*
 * Drops the anonymous Retrofit when the auth record becomes null. It unregisters itself, empties
 * the anonymous service cache and destroys the renewable, so each registration acts at most once.
 */
package com.evrovik.base.network

import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.base.auth.framework.CurrentAuthRecordObserver
import com.evrovik.base.auth.framework.currentAuthRecordObservable
import com.evrovik.base.tools.loge
import com.elnonia.common.kotlin.Renewable
import retrofit2.Retrofit

internal class AnonymousRetrofitAuthObserver(
    private val renewable: Renewable<Retrofit>
) : CurrentAuthRecordObserver {

    override fun onChanged(oldValue: AuthRecord?, newValue: AuthRecord?) {
        if (newValue == null) {
            loge("reset anonymousRetrofit by authRecord")
            currentAuthRecordObservable.remove(this)
            anonymousApiServices.clear()
            renewable.destroy()
        }
    }
}
