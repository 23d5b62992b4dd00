/*
 * Orders topics by their id using the natural order given by compareValues.
 */
package com.evrovik.discuss.model

import com.evrovik.discuss.model.data.Topic

import kotlin.comparisons.compareValues

class TopicIdComparator() : Comparator<Topic> {

    override fun compare(o1: Topic, o2: Topic): Int {
        return compareValues(o1.id, o2.id)
    }
}
