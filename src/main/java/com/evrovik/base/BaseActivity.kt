/*
 * Gives every activity that extends this class a base context wrapped by LocalUtils before it is
 * attached.
 */
package com.evrovik.base

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.evrovik.base.tools.LocalUtils

open class BaseActivity: AppCompatActivity() {

    override fun attachBaseContext(newBase: Context?) {
        // A null newBase skips wrapping, and the null is passed on to super.
        val context = newBase?.let {
            LocalUtils.attachBaseContext(it)
        }
        super.attachBaseContext(context)
    }
}
