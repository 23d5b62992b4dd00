/*
 * Builds the NavDirections objects used to navigate away from the main fragment, each pairing an
 * action id from R with an optional Bundle of string arguments. Callers reach every action through
 * the companion's factory functions, because the outer constructor and all argument-carrying
 * classes are private. Actions that need arguments return a private data class whose getArguments
 * packs its properties into a fresh Bundle. Actions without arguments return
 * ActionOnlyNavDirections built from the action id alone. A NavController reads getActionId to
 * pick the graph action and getArguments to supply the destination's arguments.
 */
package com.evrovik

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The private constructor stops instances of this class from being created, so it only groups the
 * companion factories and the nested direction types.
 */
class MainFragmentDirections private constructor() {
    /**
     * Carries one string to the guide destination; as a data class, two instances with the same
     * guideKey are equal and share a hash code, which only matters if directions are compared or
     * stored.
     */
    private data class ActionMainFragmentToGuideFragment(
        val guideKey: String
    ) : NavDirections {
        /**
         * The id names an action in the navigation graph resources; NavController resolves it
         * against the current destination, so it is meant to be used while the main fragment is
         * showing.
         */
        override fun getActionId(): Int = R.id.action_mainFragment_to_guideFragment

        /**
         * Returns a new Bundle on every call, so changes a caller makes to one result do not reach
         * later calls. Inside apply the receiver is the Bundle, so the property is reached through
         * the labelled this of the enclosing direction.
         */
        override fun getArguments(): Bundle =
            Bundle().apply {
                // The string "guideKey" is the argument name under which the destination receives
                // the value, so it has to match that name exactly, including case.
                putString("guideKey", this@ActionMainFragmentToGuideFragment.guideKey)
            }
    }

    /**
     * This and the following four dashboard directions share one shape: a single widgetId stored
     * under the key "widgetId", and they differ only in the action id. For example, the work-items
     * direction built with "w1" yields action_mainFragment_to_dashboardWorkItemsFragment and a
     * Bundle holding widgetId = "w1".
     */
    private data class ActionMainFragmentToDashboardWorkItemsFragment(
        val widgetId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_mainFragment_to_dashboardWorkItemsFragment

        override fun getArguments(): Bundle =
            Bundle().apply {
                putString("widgetId", this@ActionMainFragmentToDashboardWorkItemsFragment.widgetId)
            }
    }

    private data class ActionMainFragmentToDashboardSprintFragment(
        val widgetId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_mainFragment_to_dashboardSprintFragment

        override fun getArguments(): Bundle =
            Bundle().apply {
                putString("widgetId", this@ActionMainFragmentToDashboardSprintFragment.widgetId)
            }
    }

    private data class ActionMainFragmentToDashboardVersionFragment(
        val widgetId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_mainFragment_to_dashboardVersionFragment

        override fun getArguments(): Bundle =
            Bundle().apply {
                putString("widgetId", this@ActionMainFragmentToDashboardVersionFragment.widgetId)
            }
    }

    private data class ActionMainFragmentToDashboardSpacesFragment(
        val widgetId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_mainFragment_to_dashboardSpacesFragment

        override fun getArguments(): Bundle =
            Bundle().apply {
                putString("widgetId", this@ActionMainFragmentToDashboardSpacesFragment.widgetId)
            }
    }

    private data class ActionMainFragmentToDashboardPageFragment(
        val widgetId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_mainFragment_to_dashboardPageFragment

        override fun getArguments(): Bundle =
            Bundle().apply {
                putString("widgetId", this@ActionMainFragmentToDashboardPageFragment.widgetId)
            }
    }

    /**
     * Passes a transitionName rather than an id; the work calendar direction below uses the same
     * key with its own action.
     */
    private data class ActionMainFragmentToBrowsedPivotsFragment(
        val transitionName: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_mainFragment_to_browsedPivotsFragment

        override fun getArguments(): Bundle =
            Bundle().apply {
                putString("transitionName", this@ActionMainFragmentToBrowsedPivotsFragment.transitionName)
            }
    }

    private data class ActionMainFragmentToWorkCalendarFragment(
        val transitionName: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_mainFragment_to_workCalendarFragment

        override fun getArguments(): Bundle =
            Bundle().apply {
                putString("transitionName", this@ActionMainFragmentToWorkCalendarFragment.transitionName)
            }
    }

    /**
     * Sends a single "type" string to the home scaffold destination; the factory accepts any
     * string, so no value is checked here.
     */
    private data class ActionMainFragmentToHomeScaffoldFragment(
        val type: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_mainFragment_to_homeScaffoldFragment

        override fun getArguments(): Bundle =
            Bundle().apply {
                putString("type", this@ActionMainFragmentToHomeScaffoldFragment.type)
            }
    }

    /**
     * The only direction with two arguments; both are non-null Strings, so Kotlin callers cannot
     * pass null, and both land in one Bundle.
     */
    private data class ActionMainFragmentToHelpFragment(
        val key: String,
        val url: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_mainFragment_to_helpFragment

        override fun getArguments(): Bundle =
            Bundle().apply {
                // For key "k" and url "u" the Bundle ends up with two entries, "key" -> "k" and
                // "url" -> "u"; the order of the puts has no effect because the keys differ.
                putString("key", this@ActionMainFragmentToHelpFragment.key)
                putString("url", this@ActionMainFragmentToHelpFragment.url)
            }
    }

    /**
     * The factories return the NavDirections interface rather than the concrete types, which keeps
     * the private data classes hidden while callers pass the result straight to navigate.
     */
    companion object {
        fun actionMainFragmentToGuideFragment(guideKey: String): NavDirections =
            ActionMainFragmentToGuideFragment(guideKey)

        /**
         * ActionOnlyNavDirections holds only the action id and supplies an empty argument Bundle,
         * so destinations reached this way receive no values from here.
         */
        fun actionMainFragmentToCreateProjectFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_createProjectFragment)

        fun actionMainFragmentToNotificationsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_notificationsFragment)

        fun actionMainFragmentToNavProject(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_nav_project)

        fun actionMainFragmentToAboutFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_aboutFragment)

        fun actionMainFragmentToNavWiki(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_nav_wiki)

        fun actionMainFragmentToNavShip(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_nav_ship)

        fun actionMainFragmentToAdvanceSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_advanceSettingsFragment)

        /**
         * Each dashboard factory wraps its widgetId unchanged; an empty string is passed through
         * as it is.
         */
        fun actionMainFragmentToDashboardWorkItemsFragment(widgetId: String): NavDirections =
            ActionMainFragmentToDashboardWorkItemsFragment(widgetId)

        fun actionMainFragmentToDashboardSprintFragment(widgetId: String): NavDirections =
            ActionMainFragmentToDashboardSprintFragment(widgetId)

        fun actionMainFragmentToDashboardVersionFragment(widgetId: String): NavDirections =
            ActionMainFragmentToDashboardVersionFragment(widgetId)

        fun actionMainFragmentToDashboardSpacesFragment(widgetId: String): NavDirections =
            ActionMainFragmentToDashboardSpacesFragment(widgetId)

        fun actionMainFragmentToDashboardPageFragment(widgetId: String): NavDirections =
            ActionMainFragmentToDashboardPageFragment(widgetId)

        fun actionMainFragmentToAllProjectFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_allProjectFragment)

        fun actionMainFragmentToAllLinksFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_allLinksFragment)

        fun actionMainFragmentToCreatePostFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_createPostFragment)

        /**
         * The browsed pivots and work calendar factories both take a transitionName but map it to
         * different actions.
         */
        fun actionMainFragmentToBrowsedPivotsFragment(transitionName: String): NavDirections =
            ActionMainFragmentToBrowsedPivotsFragment(transitionName)

        fun actionMainFragmentToWorkCalendarFragment(transitionName: String): NavDirections =
            ActionMainFragmentToWorkCalendarFragment(transitionName)

        fun actionMainFragmentToHomeScaffoldFragment(type: String): NavDirections =
            ActionMainFragmentToHomeScaffoldFragment(type)

        fun actionMainFragmentToCreateSpaceFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_createSpaceFragment)

        fun actionMainFragmentToAllPostsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_allPostsFragment)

        fun actionMainFragmentToAllIdeasFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_allIdeasFragment)

        fun actionMainFragmentToAllTicketsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_allTicketsFragment)

        fun actionMainFragmentToAllProductsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_allProductsFragment)

        fun actionMainFragmentToAllTopicsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_allTopicsFragment)

        fun actionMainFragmentToAllAttachmentsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_allAttachmentsFragment)

        /**
         * Argument order matters: the first parameter becomes "key" and the second becomes "url".
         * Both are Strings, so swapped arguments still compile.
         */
        fun actionMainFragmentToHelpFragment(key: String, url: String): NavDirections =
            ActionMainFragmentToHelpFragment(key, url)

        fun actionMainFragmentToFullScreenImageFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_fullScreenImageFragment)

        /**
         * Like the other no-argument factories, this builds a new object on each call and carries
         * only the action id.
         */
        fun actionMainFragmentToPersonalSettingFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_personalSettingFragment)
    }
}
