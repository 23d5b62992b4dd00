/*
 * Builds the Retrofit for authenticated requests by handing createRetrofitByAuthRecord a block
 * that reads the current auth record and configures the client.
 */
package com.evrovik.base.network

import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.tools.logd
import com.elnonia.common.kotlin.Renewable
import kotlinx.coroutines.runBlocking
import retrofit2.Retrofit

internal object AuthRetrofitCreator : (Renewable<Retrofit>) -> Retrofit {
    override fun invoke(renewable: Renewable<Retrofit>): Retrofit {
        logd("authRetrofit create")
        return createRetrofitByAuthRecord(renewable, authApiServices) {
            val authRecord = runBlocking { getCurrentAuthRecord() }
            val client = baseOkHttpBuilder()
                .addInterceptor(AuthInterceptor())
                .build()
            // Setting callFactory after client replaces it, so calls go through CallFactoryImp
            // wrapping the interceptor-equipped client.
            retrofitBuilder()
                .baseUrl(authRecord.baseUrl)
                .client(client)
                .callFactory(CallFactoryImp(client)).build()
        }
    }
}
