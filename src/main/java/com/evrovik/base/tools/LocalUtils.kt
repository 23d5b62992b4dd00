/*
 * Stores a language code and a time-zone id in private shared preferences, then applies them to
 * the process and to a Context. attachBaseContext reads the saved pair and passes it to
 * updateLocalization. That saves the pair again, sets the default Locale and TimeZone, updates the
 * resources' configuration, and returns a context built from it.
 */
package com.evrovik.base.tools

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale
import java.util.TimeZone

object LocalUtils {
    private const val PREFS_NAME = "app_prefs"
    private const val KEY_LANGUAGE_CODE = "language_code"
    private const val KEY_TIMEZONE = "timezone"

    fun getSavedLocalization(context: Context): Localization {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // With nothing saved, the device's default language and zone id are used.
        val language = prefs.getString(KEY_LANGUAGE_CODE, Locale.getDefault().language) ?: Locale.getDefault().language
        val timezone = prefs.getString(KEY_TIMEZONE, TimeZone.getDefault().id) ?: TimeZone.getDefault().id
        return Localization(language, timezone)
    }

    fun saveLocalization(context: Context, localization: Localization) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // These are two separate edits, each written asynchronously by apply.
        prefs.edit().putString(KEY_LANGUAGE_CODE, localization.language).apply()
        prefs.edit().putString(KEY_TIMEZONE, localization.timezone).apply()
    }

    fun updateLocalization(context: Context, localization: Localization): Context {
        saveLocalization(context, localization)

        // Only these two exact lowercase tags are mapped, so "zh-cn" gives Locale("zh"). Any other
        // string is used as the language unchanged.
        val language = if (localization.language == "zh-cn") {
            "zh"
        } else if (localization.language == "en-us") {
            "en"
        } else {
            localization.language
        }

        val locale = Locale(language)
        Locale.setDefault(locale)
        // TimeZone.getTimeZone returns GMT for an id it does not recognise.
        TimeZone.setDefault(TimeZone.getTimeZone(localization.timezone))
        val resources = context.resources
        val config = resources.configuration
        config.setLocales(LocaleList(locale))
        config.setLocale(locale)
        // The existing Resources is updated in place, and a new context is also returned from the
        // same changed configuration.
        resources.updateConfiguration(config, resources.displayMetrics)
        return context.createConfigurationContext(config)
    }

    fun attachBaseContext(context: Context): Context {
        val locale = getSavedLocalization(context)
        return updateLocalization(context, locale)
    }
}
