package com.evrovik.agile.project

import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.agile.model.data.toPropertyValue
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.toJson
import com.elnonia.json.Parser

internal class PropertiesParseBlock(
    private val requiredMap: LinkedHashMap<String, Boolean>,
    private val viewModel: CreateWorkItemViewModel,
    private val projectTemplateType: TemplateType,
    private val optionMap: Map<String, Option>,
    private val propertiesMap: Map<String, Property>
) {
    /**
     * Parses each entry under "properties": records whether it is required and applies its default
     * value.
     */
    operator fun invoke(parser: Parser) {
        parser.get("properties") {
            val key = operation.directReturn("key", String::class) ?: ""
            val isRequired = operation.directReturn("is_required", Int::class) ?: 0
            // A missing or zero is_required counts as optional; any positive value marks the
            // property required.
            requiredMap[key] = isRequired > 0
            compareTo("default_value") { value ->
                if (value != null && viewModel.projectTemplateType.value == projectTemplateType) {
                    viewModel.cacheValue(key, value)
                }
                // A default value that names an option is stored as that option's JSON
                val option = optionMap[value]?.let { it.toJson().toPropertyValue() }
                (option ?: value.toPropertyValue()).let { defaultValue ->
                    propertiesMap[key]?.value = defaultValue
                }
            }
        }
    }
}
