/*
 * Shared live data holding a position paired with a color picker type.
 */
package com.evrovik.base.text.rich.toolbars

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ActivesPagerViewModel : ViewModel() {
    val position = MutableLiveData<Pair<Int, ColorPickerFragment.ColorType>>()
}
