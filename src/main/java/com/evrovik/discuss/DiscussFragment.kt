package com.evrovik.discuss

/**
 * Component identifiers for the discuss and topics entries.
 */
const val COMPONENT_DISCUSS = "main_discuss"
const val COMPONENT_TOPICS = "main_topics"
