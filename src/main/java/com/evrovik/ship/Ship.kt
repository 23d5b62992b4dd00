/*
 * Groups string keys into nested objects (LocalProp, SysProp and DefinesProp), plus a top-level
 * LOCATION_DETAIL. EFFORT, VALUE and SCORE are declared in both LocalProp and SysProp with
 * different strings. Callers must therefore qualify them by object: LocalProp.SCORE is
 * "score_local" while SysProp.SCORE is "score".
 */
package com.evrovik.ship

object Ship {
    object LocalProp {
        const val PRODUCT = "product_id"
        const val PRODUCT_NAME = "product_name"
        const val COMPETITORS = "competitors"
        const val TICKET_COUNT = "ticket_count"
        const val CUSTOMER_TOTAL = "customer_total"
        /**
         * The local variants add a "_local" suffix to the matching SysProp value.
         */
        const val EFFORT = "effort_local"
        const val VALUE = "value_local"
        const val SCORE = "score_local"
    }

    object SysProp {
        const val ASSIGNEE = "assignee"
        const val CREATE_AT = "created_at"
        const val CREATE_BY = "created_by"
        const val UPDATE_AT = "updated_at"
        const val UPDATE_BY = "updated_by"
        const val ESTIMATED_AT = "estimated_at"
        const val TITLE = "title"
        const val DESCRIPTION = "description"
        const val ATTACHMENT = "attachments"
        /**
         * STATE and TYPE map to keys ending in "_id", unlike their constant names.
         */
        const val STATE = "state_id"
        const val TYPE = "type_id"
        const val PRIORITY = "priority"
        const val TAG_IDS = "tag_ids"
        const val COMPANY = "company_id"
        /**
         * CHANNEL is "channel" while CHANNELS below is "channel_id", so the two are separate keys.
         */
        const val CHANNEL = "channel"
        const val SUITE = "suite_id"
        const val BACKLOG_TYPE = "backlog_type"
        const val BACKLOG_FROM = "backlog_from"
        const val CHANNELS = "channel_id"
        /**
         * The name RANGE_DATE maps to the key "plan_at".
         */
        const val RANGE_DATE = "plan_at"
        const val REVIEWS = "review_id"
        const val IDENTIFIER = "identifier"
        const val SOLUTION = "solution"
        const val SUBMITTER = "submitter"
        const val PARTICIPANTS = "participants"
        const val PRINCIPAL_VERSION = "principal_version"
        const val VOTE_COUNT = "vote_count"
        const val VOTES = "votes"
        const val TICKET_STATS = "ticket_stats"

        const val EFFORT = "effort"
        const val VALUE = "value"
        const val SCORE = "score"
    }

    object DefinesProp {
        const val REFERENCE = "reference"
    }

    const val LOCATION_DETAIL = "detail"
}
