/*
 * Forwards every PropertyItemDefinition member it overrides to the wrapped
 * CommonPropertyItemDefinition, so a subclass can override only the calls it must change while the
 * rest reach the wrapped definition unchanged.
 */
package com.evrovik.agile.property

import android.view.View
import android.view.ViewGroup
import com.elnonia.ui.recyclerview.ContentItem

/**
 * All state lives in the wrapped definition, so several delegates around one definition share it.
 */
open class PropertyItemDefinitionDelegate(private val propertyItemDefinition: CommonPropertyItemDefinition) :
    PropertyItemDefinition {
    /**
     * With no backing field, reads and writes go straight to the wrapped definition, so a value
     * set on it directly shows up here at once.
     */
    override var newValue: NewValue<*>?
        set(value) {
            propertyItemDefinition.newValue = value
        }
        get() = propertyItemDefinition.newValue

    /**
     * The lifecycle calls pass the same itemView through untouched; any call order the caller must
     * keep belongs to the wrapped definition.
     */
    override fun attach(itemView: View) {
        propertyItemDefinition.attach(itemView)
    }

    override fun bind(itemView: View) {
        propertyItemDefinition.bind(itemView)
    }

    override fun detach(itemView: View) {
        propertyItemDefinition.detach(itemView)
    }

    override fun createContentView(parent: ViewGroup): View {
        return propertyItemDefinition.createContentView(parent)
    }

    override fun contentViewContent(): List<ContentItem<*>> {
        return propertyItemDefinition.contentViewContent()
    }

    override fun bindContentView(contentView: View) {
        propertyItemDefinition.bindContentView(contentView)
    }

    override fun recycle(itemView: View) {
        propertyItemDefinition.recycle(itemView)
    }

    /**
     * The lambda itself is handed on rather than its result, so the wrapped definition decides
     * when to call it.
     */
    override fun setDynamicGetPayload(getPayload: () -> Any?) {
        propertyItemDefinition.setDynamicGetPayload(getPayload)
    }

    override fun allAnimationsFinished(itemView: View) {
        propertyItemDefinition.allAnimationsFinished(itemView)
    }

    override fun itemAnimationFinished(itemView: View) {
        propertyItemDefinition.itemAnimationFinished(itemView)
    }

    /**
     * Key and type are the wrapped definition's own values, so this delegate matches it in
     * identity.
     */
    override fun key(): Any {
        return propertyItemDefinition.key()
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return propertyItemDefinition.viewCreator()
    }

    override fun type(): Any {
        return propertyItemDefinition.type()
    }

    override fun content(): Array<ContentItem<*>> {
        return propertyItemDefinition.content()
    }

    /**
     * Payload is stored only in the wrapped definition.
     */
    override fun setPayload(payload: Any?) {
        propertyItemDefinition.setPayload(payload)
    }
}
