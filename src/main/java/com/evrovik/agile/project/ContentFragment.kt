/*
 * Contract for fragments that may take over configuring a given Toolbar.
 */
package com.evrovik.agile.project

import androidx.appcompat.widget.Toolbar

public interface ContentFragment {
    //是否拦截Toolbar的配置
    fun reconfigureToolbar(toolbar: Toolbar): Boolean
}
