/*
 * Agile-specific transformer that adds nothing to the default content meta transformation.
 */
package com.evrovik.agile.property

import com.evrovik.base.property.DefaultPropertyItemContentMetaTransformer

class ProjectPropertyItemContentMetaTransformer : DefaultPropertyItemContentMetaTransformer()
