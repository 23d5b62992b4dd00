/*
 * Lists the choices for restoring a saved destination, each carrying the string resource used as
 * its title.
 */
package com.evrovik.base.router

import androidx.annotation.StringRes
import com.evrovik.base.R

enum class RestoreDestinationStrategy(@StringRes val titleRes: Int) {
    ASK(R.string.restore_destination_strategy_ask),
    CLOSE(R.string.restore_destination_strategy_close),
    AUTO(R.string.restore_destination_strategy_auto),
}
