/*
 * Selection view model whose result is the chosen candidate itself.
 */
package com.evrovik.base.widgets

class CommonSelectorViewModel(uuid: String): SelectorViewModel<Select, CommonSelectorItemDefinition>(uuid){
    override fun candidateToResult(candidate: Select): Select {
        return candidate
    }
}
