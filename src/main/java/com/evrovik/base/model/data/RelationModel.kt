/*
 * Lists three relation targets: project, space and product.
 */
package com.evrovik.base.model.data

enum class RelationModel {
    PROJECT,
    SPACE,
    PRODUCT,
}
