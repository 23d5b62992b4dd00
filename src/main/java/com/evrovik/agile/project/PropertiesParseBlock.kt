/*
 * Fills three maps owned by the caller from a template's "properties" entries: properties by key,
 * options by id, and required flags by key. Defaults are also cached in the view model, but only
 * when the view model's template type matches this parser's.
 */
package com.evrovik.agile.project

import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.agile.model.data.toPropertyValue
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.toJson
import com.evrovik.base.model.data.toOption
import com.evrovik.base.network.currentJson
import com.elnonia.json.Parser

internal class PropertiesParseBlock(
    private val requiredMap: LinkedHashMap<String, Boolean>,
    private val viewModel: CreateWorkItemViewModel,
    private val projectTemplateType: TemplateType,
    private val optionMap: MutableMap<String, Option>,
    private val propertiesMap: MutableMap<String, Property>
) : (Parser) -> Unit {

    /**
     * Parses each entry under "properties": the property and its options, whether it is required,
     * and its default value.
     */
    override fun invoke(parser: Parser) {
        parser.get("properties") {
            // Missing fields fall back to an empty string or zero, so every entry still yields a
            // property.
            val key = it.operation.directReturn("key", String::class) ?: ""
            val name = it.operation.directReturn("name", String::class) ?: ""
            val propertyKey = it.operation.directReturn("property_key", String::class) ?: ""
            val rawKey = it.operation.directReturn("raw_key", String::class) ?: ""
            val type = it.operation.directReturn("type", Int::class) ?: 0
            val id = it.operation.directReturn("_id", String::class) ?: ""
            val property = Property(key, name, propertyKey, rawKey, type, id, "")
            // A later entry with the same key replaces the earlier one.
            propertiesMap[property.key] = property
            it.get("options") { option ->
                val item = currentJson(option).toOption()
                // Options from all properties share one map keyed by id, so a repeated id keeps
                // the last option.
                optionMap[item.id] = item
            }
            val isRequired = it.operation.directReturn("is_required", Int::class) ?: 0
            // Any positive is_required counts as required, and a missing one counts as not
            // required.
            requiredMap[key] = isRequired > 0
            it.compareTo("default_value") { value ->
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
