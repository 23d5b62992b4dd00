/*
 * Carries what a member selector is opened with: permission flag, application, model, foreign id,
 * title, and a suspend permission recheck.
 */
package com.evrovik.base.widgets.selector

import com.evrovik.base.R
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.base.tools.stringRes

class MemberSelectorAdapter(
    val permission: Boolean = true,
    val application: Application,
    val model: Model,
    val foreignId: String,
    val title: String = stringRes(R.string.members),
    val updatePermission: suspend () -> Boolean = { permission },
)
