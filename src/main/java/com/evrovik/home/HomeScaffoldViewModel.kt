/*
 * Holds the scaffold type as observable LiveData, plus a plain nullable current type.
 */
package com.evrovik.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class HomeScaffoldViewModel(type: String) : ViewModel() {

    val scaffoldType = MutableLiveData(type)

    var currentType: String? = null
}
