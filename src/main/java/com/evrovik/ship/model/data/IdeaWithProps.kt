/*
 * Pairs an Idea with its property list, which is passed to PropModel.
 */
package com.evrovik.ship.model.data

import com.evrovik.base.model.data.Property

class IdeaWithProps(
    val idea: Idea,
    props: List<Property>
) : PropModel(props)
