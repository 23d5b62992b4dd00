/*
 * Holds one component with a list of scenes, compared field by field as a data class.
 */
package com.evrovik.ship.product

import com.evrovik.ship.model.data.Component
import com.evrovik.ship.model.data.Scene

data class ComponentTabData(val component: Component, val scenes: List<Scene>)
