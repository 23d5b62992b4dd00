/*
 * Room converters that store a TemplateType as its value string.
 */
package com.evrovik.agile.model.data

import androidx.room.TypeConverter

class TemplateTypeConvert {

    @TypeConverter
    fun fromString(value: String): TemplateType {
        for (item in TemplateType.values()) {
            if (item.value == value) {
                return item
            }
        }
        // Unknown or differently cased text falls back to SCRUM instead of throwing, so "Kanban"
        // yields SCRUM.
        return TemplateType.SCRUM
    }

    @TypeConverter
    fun templateTypeToString(type: TemplateType): String {
        return type.value
    }
}
