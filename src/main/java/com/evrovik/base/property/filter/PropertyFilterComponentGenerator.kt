/*
 * Wraps another PropertyComponentGenerator and forwards each property kind to it. Most calls go to
 * the method of the same name. Several kinds are redirected to the wrapped generator's
 * multiSelect: iteration, versions, select and priority. textArea is redirected to text, and
 * member is redirected to members. In a filter, those kinds therefore get the same component as
 * their redirected counterpart. The class is open and the wrapped generator is protected, so a
 * subclass can replace single mappings and still reach the inner generator.
 */
package com.evrovik.base.property.filter

import com.evrovik.base.model.data.Property
import com.evrovik.base.property.PropertyComponentGenerator

internal open class PropertyFilterComponentGenerator<T>(protected val generator: PropertyComponentGenerator<T>) : PropertyComponentGenerator<T> {
    override val property: Property
        get() = generator.property

    override fun relationCount(): T? {
        return generator.relationCount()
    }

    override fun members(): T? {
        return generator.members()
    }

    override fun parent(): T? {
        return generator.parent()
    }

    override fun workload(): T? {
        return generator.workload()
    }

    override fun progress(): T? {
        return generator.progress()
    }

    /**
     * Iteration, versions, select and priority all reuse multiSelect, so a filter on them can take
     * several values.
     */
    override fun iteration(): T? {
        return generator.multiSelect()
    }

    override fun versions(): T? {
        return generator.multiSelect()
    }

    override fun state(): T? {
        return generator.state()
    }

    override fun file(): T? {
        return generator.file()
    }

    override fun tags(): T? {
        return generator.tags()
    }

    override fun nativeCustom(): T? {
        return generator.nativeCustom()
    }

    override fun steps(): T? {
        return generator.steps()
    }

    override fun flag(): T? {
        return generator.flag()
    }

    override fun kanban(): T? {
        return generator.kanban()
    }

    override fun text(): T? {
        return generator.text()
    }

    /**
     * A text area is filtered with the same component as single-line text.
     */
    override fun textArea(): T? {
        return generator.text()
    }

    override fun number(): T? {
        return generator.number()
    }

    override fun select(): T? {
        return generator.multiSelect()
    }

    override fun multiSelect(): T? {
        return generator.multiSelect()
    }

    override fun radio(): T? {
        return generator.radio()
    }

    override fun checkBox(): T? {
        return generator.checkBox()
    }

    override fun cascadeSelect(): T? {
        return generator.cascadeSelect()
    }

    override fun cascadeMultiSelect(): T? {
        return generator.cascadeMultiSelect()
    }

    override fun priority(): T? {
        return generator.multiSelect()
    }

    /**
     * A single member field is filtered with the members component.
     */
    override fun member(): T? {
        return generator.members()
    }

    override fun alteration(): T? {
        return generator.alteration()
    }

    override fun detail(): T? {
        return generator.detail()
    }

    override fun date(): T? {
        return generator.date()
    }

    override fun phase(): T? {
        return generator.phase()
    }

    override fun dateRange(): T? {
        return generator.dateRange()
    }
}
