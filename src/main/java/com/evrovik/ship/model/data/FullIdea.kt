/*
 * Groups an idea with its properties and full comments.
 */
package com.evrovik.ship.model.data

import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.Property

class FullIdea(
    val idea: Idea,
    val properties: List<Property>,
    val fullComments: List<FullComment>)
