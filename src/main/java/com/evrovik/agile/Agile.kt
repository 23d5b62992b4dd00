/*
 * Holds the string keys for agile work item properties in one object, so every caller uses the
 * same spelling. SysProp lists the built-in property keys, NativeCustomProps lists further keys,
 * and DefinesProps holds two more. Every member is a const val, so it is inlined at compile time
 * and can be used in annotations and when branches.
 */
package com.evrovik.agile

object Agile {
    const val LOCATION_DETAIL = "detail"

    object DefinesProps {
        const val REFERENCE = "reference"
        const val VALUE = "value"
    }

    object SysProp {
        const val TITLE = "title"
        /**
         * The key is state_id, not state, so code that reads the state from a property map must
         * use this constant rather than the bare word.
         */
        const val STATE = "state_id"
        const val DESCRIPTION = "description"
        const val TYPE = "type"
        const val VERSION = "version"
        const val PRIORITY = "priority"
        const val ASSIGNEE = "assignee"
        const val DUE = "due"
        const val START = "start"
        const val PARTICIPANTS = "participants"
        const val REPORTED_WORKLOAD = "reported_workload"
        const val ESTIMATED_WORKLOAD = "estimated_workload"
        const val STORY_POINTS = "story_points"
        const val REMAINING_WORKLOAD = "remaining_workload"
        const val CASCADE_SELECT = "jiliandanxuan"
        const val CASCADE_MULTI_SELECT = "jilianshuxing"
        const val CREATE_AT = "created_at"
        const val UPDATE_AT = "updated_at"
        const val CREATE_BY = "created_by"
        const val UPDATE_BY = "updated_by"
        const val SCHEDULE_MODE = "schedule_mode"
        const val PROJECT = "project_id"
        const val STATE_TYPE = "state_type"
        const val IDENTIFIER = "identifier"
        /**
         * Has the same value as CREATE_AT, so both constants match the same key and either one can
         * be used.
         */
        const val CREATED_AT = "created_at"
        const val ITERATION = "iteration"
        const val PHASE = "phase"
        const val ATTACHMENT = "attachments"
    }

    object NativeCustomProps {
        const val VERSION_STATE = "version_state"
        const val SPRINT_STATE = "sprint_state"
        const val PROJECT_NAME = "project_name"
        const val TABS = "tabs"
        const val BROAD_TITLE = "broad_title"
        const val BROAD_TYPE = "broad_type"
        const val HOUR_PROGRESS = "hour_progress"
        const val ACTUAL_WORKLOAD = "actual_workload"
        const val PARENT = "parent"
    }

}
