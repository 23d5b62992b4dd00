/*
 * Builds the navigation actions that lead from the space screen to its settings, advanced settings
 * and draft screens. Each companion factory wraps the given space id in a private data class
 * implementing NavDirections, which pairs a fixed action id from R.id with a Bundle holding the id
 * under "spaceId". Callers see only the NavDirections interface, and the private constructor keeps
 * the outer class from being instantiated.
 */
package com.evrovik.wiki

import android.os.Bundle
import androidx.navigation.NavDirections

public class SpaceFragmentDirections private constructor() {
    /**
     * As a data class, two directions built with the same space id compare equal and share a hash
     * code.
     */
    private data class ActionSpaceFragmentToSpaceSettingFragment(
        public val spaceId: String
    ) : NavDirections {
        public override fun getActionId(): Int = R.id.action_spaceFragment_to_spaceSettingFragment

        /**
         * Each call builds a new Bundle, so a caller changing the returned arguments does not
         * affect later calls.
         */
        public override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("spaceId", this.spaceId)
                return result
            }
    }

    private data class ActionSpaceFragmentToSpaceAdvancedSettingFragment(
        public val spaceId: String
    ) : NavDirections {
        public override fun getActionId(): Int = R.id.action_spaceFragment_to_spaceAdvancedSettingFragment

        public override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("spaceId", this.spaceId)
                return result
            }
    }

    private data class ActionSpaceFragmentToSpaceDraftFragment(
        public val spaceId: String
    ) : NavDirections {
        public override fun getActionId(): Int = R.id.action_spaceFragment_to_spaceDraftFragment

        public override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("spaceId", this.spaceId)
                return result
            }
    }

    public companion object {
        public fun actionSpaceFragmentToSpaceSettingFragment(spaceId: String): NavDirections =
                ActionSpaceFragmentToSpaceSettingFragment(spaceId)

        public fun actionSpaceFragmentToSpaceAdvancedSettingFragment(spaceId: String): NavDirections
                = ActionSpaceFragmentToSpaceAdvancedSettingFragment(spaceId)

        public fun actionSpaceFragmentToSpaceDraftFragment(spaceId: String): NavDirections =
                ActionSpaceFragmentToSpaceDraftFragment(spaceId)
    }
}
