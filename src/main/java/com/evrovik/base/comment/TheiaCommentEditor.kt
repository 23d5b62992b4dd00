/*
 * Defines the default editor JSON content: a single empty paragraph, flagged as empty.
 */
package com.evrovik.base.comment

const val defaultContent =
    "{\"is_empty\":true,\"content\":[{\"type\":\"paragraph\",\"key\":\"XZwMQ\",\"children\":[{\"text\":\"\"}]}]}"
