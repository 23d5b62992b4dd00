/*
 * Drops the anonymous Retrofit when the URL really changes. It unregisters itself, clears cached
 * services and destroys the renewable; an equal old and new value does nothing.
 */
package com.evrovik.base.network

import com.evrovik.base.tools.loge
import com.elnonia.common.kotlin.Renewable
import retrofit2.Retrofit

internal class AnonymousRetrofitUrlObserver(
    private val renewable: Renewable<Retrofit>
) : AnonymousUrlObserver {

    override fun onChanged(oldValue: String, newValue: String) {
        if (oldValue != newValue) {
            loge("reset anonymousRetrofit by url")
            anonymousUrlObservable.remove(this)
            anonymousApiServices.clear()
            renewable.destroy()
        }
    }
}
