/*
 * Groups the string key constants for workload properties. SysProp holds the system property
 * names, such as type, project, state, man hour and register date. NativeCustomProps holds the
 * man-hour-per-dimension-entity key.
 */
package com.evrovik.workload

object Workload {

    object SysProp {
        const val TYPE = "type"
        const val PROJECT = "project_id"
        const val STATE = "state_id"
        const val TITLE = "title"
        const val REAPPEAR_PROBABILITY = "reappear_probability"
        const val BACKLOG_FROM = "backlog_from"
        const val STATE_TYPE = "state_type"
        const val BACKLOG_TYPE = "backlog_type"
        const val ARCHIVED = "archived"
        const val MAN_HOUR = "man_hour"
        const val SCHEDULE_MODE = "schedule_mode"
        const val REGISTER_DATE = "register_date"
    }

    object NativeCustomProps {
        const val MAN_HOUR_PER_DIMENSION_ENTITY = "man_hour_per_dimension_entity"
    }
}
