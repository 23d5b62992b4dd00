/*
 * Selector adapter for a single state: the given state, possibly null, seeds the selected set, and
 * results reach the callback as a list.
 */
package com.evrovik.ship.detail.action

import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.State
import com.evrovik.base.widgets.SelectorAdapter

class StateSelectorAdapter(
    selected: State?,
    property: Property?,
    callback: (List<State>) -> Unit
): SelectorAdapter<State>(hashSetOf(selected), true, false, property, null, null, callback)
