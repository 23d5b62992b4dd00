package com.evrovik.ship.detail.idea.comment

/**
 * Used both as the child fragment tag and as the key for its saved state.
 */
const val IDEA_COMMENT_AREA_FRAGMENT_TAG = "ideaCommentAreaFragment"
