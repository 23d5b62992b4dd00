/*
 * Declares a ViewModel subclass that holds no state and has no methods; being private, it is
 * visible only within this file.
 */
package com.evrovik.base.text.rich.wiki

import androidx.lifecycle.ViewModel

private class WikiEditorFragmentViewModel : ViewModel() {

}
