/*
 * Declares a Preferences DataStore on Context for this package's saved selection data.
 */
@file:JvmName("PresentationScaffoldKt")

package com.evrovik.base.components.presentation

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate gives one store per named file.
 */
internal val Context.selectedData: DataStore<Preferences> by preferencesDataStore(
    "presentation_scaffold_selected_data"
)
