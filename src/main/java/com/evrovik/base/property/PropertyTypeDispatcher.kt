/*
 * Routes a Property to one of many per-type callbacks by comparing its type value against each
 * PropertyType constant, returning whatever that callback produces. An implementer overrides only
 * the callbacks it handles. Every callback defaults to null, so dispatchByType returns null both
 * for types the implementer ignores and for type values matching no constant. Callers must
 * therefore treat null as "no result for this property".
 */
package com.evrovik.base.property

import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyType

interface PropertyTypeDispatcher<ReturnType> {
    /**
     * Every callback below defaults to null, so an implementer overrides only the types it
     * supports.
     */
    fun nativeCustom(): ReturnType? = null
    fun text(): ReturnType? = null
    fun textArea(): ReturnType? = null
    fun number(): ReturnType? = null
    fun date(): ReturnType? = null
    fun dateRange(): ReturnType? = null
    fun select(): ReturnType? = null
    fun radio(): ReturnType? = null
    fun checkBox(): ReturnType? = null
    fun member(): ReturnType? = null
    fun members(): ReturnType? = null
    fun detail(): ReturnType? = null
    fun workload(): ReturnType? = null
    fun iteration() : ReturnType? = null
    fun state(): ReturnType? = null
    fun progress(): ReturnType? = null
    fun tags(): ReturnType? = null
    fun priority(): ReturnType? = null
    fun file(): ReturnType? = null
    fun flag(): ReturnType? = null
    fun multiSelect(): ReturnType? = null
    fun versions(): ReturnType? = null
    fun kanban(): ReturnType? = null
    fun steps(): ReturnType? = null
    fun phase(): ReturnType? = null
    fun alteration(): ReturnType? = null
    fun relationCount(): ReturnType? = null
    fun parent(): ReturnType? = null
    fun cascadeSelect() : ReturnType? = null
    fun cascadeMultiSelect() : ReturnType? = null

    /**
     * The branches are tested top to bottom and the first equal value wins. If two PropertyType
     * constants shared a value, the later branch could never run. A type value matching none of
     * the branches falls to the else branch and yields null.
     */
    fun dispatchByType(property: Property): ReturnType? {
        return when {
            property.type == PropertyType.NATIVE_CUSTOM.value -> nativeCustom()
            property.type == PropertyType.TEXT.value -> text()
            property.type == PropertyType.TEXT_AREA.value -> textArea()
            property.type == PropertyType.NUMBER.value -> number()
            property.type == PropertyType.DATE.value -> date()
            property.type == PropertyType.DATE_RANGE.value -> dateRange()
            property.type == PropertyType.SELECT.value -> select()
            property.type == PropertyType.RADIO.value -> radio()
            property.type == PropertyType.CHECKBOX.value -> checkBox()
            property.type == PropertyType.MEMBER.value -> member()
            property.type == PropertyType.MEMBERS.value -> members()
            property.type == PropertyType.DETAIL.value -> detail()
            property.type == PropertyType.WORKLOAD.value -> workload()
            property.type == PropertyType.ITERATION.value -> iteration()
            property.type == PropertyType.STATE.value -> state()
            property.type == PropertyType.PROGRESS.value -> progress()
            property.type == PropertyType.TAGS.value -> tags()
            property.type == PropertyType.PRIORITY.value -> priority()
            property.type == PropertyType.FILE.value -> file()
            property.type == PropertyType.FLAG.value -> flag()
            property.type == PropertyType.MULTI_SELECT.value -> multiSelect()
            // The VERSION constant is routed to the plural-named versions() callback.
            property.type == PropertyType.VERSION.value -> versions()
            property.type == PropertyType.KANBAN.value -> kanban()
            property.type == PropertyType.STEPS.value -> steps()
            property.type == PropertyType.PHASE.value -> phase()
            property.type == PropertyType.ALTERATION.value -> alteration()
            property.type == PropertyType.RELATION_COUNT.value -> relationCount()
            property.type == PropertyType.PARENT.value -> parent()
            property.type == PropertyType.CASCADE_SELECT.value -> cascadeSelect()
            property.type == PropertyType.CASCADE_MULTI_SELECT.value -> cascadeMultiSelect()
            else -> null
        }
    }
}
