/*
 * Parcelable record of a component's id, name and extra Bundle, passed through fragment arguments.
 */
package com.evrovik.base.components.presentation

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Component(
    val id: String, val name: String, val extra: Bundle = Bundle()
) : Parcelable
