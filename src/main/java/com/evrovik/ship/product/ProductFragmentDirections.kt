/*
 * Builds NavDirections for the two actions that leave the product screen, one to a ticket detail
 * and one to an idea detail. Callers use the companion factories, which return the private action
 * classes typed only as NavDirections. Navigation then reads the action id from getActionId and
 * the arguments from getArguments.
 */
package com.evrovik.ship.product

import android.os.Bundle
import androidx.navigation.NavDirections
import com.evrovik.ship.R

/**
 * The private constructor leaves the companion factories as the only entry points.
 */
class ProductFragmentDirections private constructor() {
    private data class ActionProductFragmentToTicketDetailFragment(
        val id: String,
        val locateTo: String? = null,
        val transitionName: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_productFragment_to_ticketDetailFragment

        /**
         * Each call builds a fresh Bundle. The nullable locateTo and transitionName are written
         * even when null, so all three keys are always present.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("id", this.id)
            result.putString("locateTo", this.locateTo)
            result.putString("transitionName", this.transitionName)
            return result
        }
    }

    private data class ActionProductFragmentToIdeaDetailFragment(
        val id: String,
        val locateTo: String? = null,
        val transitionName: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_productFragment_to_ideaDetailFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("id", this.id)
            result.putString("locateTo", this.locateTo)
            result.putString("transitionName", this.transitionName)
            return result
        }
    }

    companion object {
        fun actionProductFragmentToTicketDetailFragment(
            id: String,
            locateTo: String? = null,
            transitionName: String? = null
        ): NavDirections =
            ActionProductFragmentToTicketDetailFragment(id, locateTo, transitionName)

        fun actionProductFragmentToIdeaDetailFragment(
            id: String,
            locateTo: String? = null,
            transitionName: String? = null
        ): NavDirections =
            ActionProductFragmentToIdeaDetailFragment(id, locateTo, transitionName)
    }
}
