/*
 * Builds the value pickers that let a user edit one project property, choosing a picker by the
 * property's kind and, for the plain select kind, by its raw key. Most getter objects parse the
 * property's current value when they are created, store the result in property.parsedValue and
 * pass it to a selector so it can be preselected. getNewValue suspends the caller until the
 * selector's callback delivers the choice. The caller can then turn that choice into display JSON
 * with toPropertyValue and into a request payload, mostly bare ids, with toRequestValue.
 */
package com.evrovik.agile.property

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.evrovik.agile.detail.action.selectOption
import com.evrovik.agile.detail.action.selectOptions
import com.evrovik.agile.detail.action.selectSprint
import com.evrovik.agile.detail.action.selectTags
import com.evrovik.agile.detail.action.selectVersions
import com.evrovik.agile.model.data.ParentPlan
import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.PropertySprint
import com.evrovik.agile.model.data.PropertyVersion
import com.evrovik.agile.model.data.toJson
import com.evrovik.agile.model.data.toTreeNodeJson
import com.evrovik.agile.model.data.toVersion
import com.evrovik.agile.selector.ProjectCascadeAdapter
import com.evrovik.agile.selector.ProjectUserSelectorAdapter
import com.evrovik.agile.selector.selectProject
import com.evrovik.base.model.data.Cascade
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.toJson
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.property.NewValueGetter
import com.evrovik.base.property.NewValueGetterGenerator
import com.evrovik.base.widgets.selector.selectCascade
import com.evrovik.base.widgets.selector.selectMultiCascade
import com.evrovik.base.widgets.selector.UserSelectorAdapter
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject
import com.evrovik.agile.selector.selectParentNode

/**
 * projectId scopes the tag, version, sprint, parent-node and user selectors, and viewGroup is only
 * used to reach its hosting fragment.
 */
open class ProjectPropertyNewValueGetterGenerator(private val projectId: String, property: Property, val viewGroup: ViewGroup) : NewValueGetterGenerator(property, viewGroup) {
    /**
     * A raw key of "project_id" opens a project picker, and every other select property falls
     * through to the generic option picker.
     */
    override fun select(): NewValueGetter<*> = if (property.rawKey == "project_id") object : NewValueGetter<Project?> {
        // Parsing happens once, when the getter is built, and also writes property.parsedValue as
        // a side effect; a null value or a parse result of another type leaves project null, so
        // nothing is preselected.
        private val project = (property.value?.let { property.parseValue(it, Project::class).also { parsed -> property.parsedValue = parsed } } as? Project)
        override suspend fun getNewValue(): Project? {
            // The continuation is resumed from the selector callback, so the caller stays
            // suspended until the selector answers. A second callback would make resume throw
            // IllegalStateException.
            return suspendCoroutine { cont ->
                selectProject(viewGroup.findFragment(), project) {
                    cont.resume(it)
                }
            }
        }

        override fun toPropertyValue(newValue: Project?): JSONObject {
            // The safe call lets a cleared selection reach toPropertyValue as null instead of
            // being serialised.
            return newValue?.toJson().toPropertyValue()
        }

        // Only the id goes into the request; for example, a project with id "p1" is sent as "p1",
        // and a cleared choice is sent as null.
        override fun toRequestValue(newValue: Project?): Any? = newValue?.id
    } else object : NewValueGetter<Option?> {
        private val option = (property.value?.let { property.parseValue(it, Option::class).also { parsed -> property.parsedValue = parsed } } as? Option)
        override suspend fun getNewValue(): Option? {
            return suspendCoroutine { cont ->
                selectOption(viewGroup.findFragment(), property.id, option, property) {
                    cont.resume(it)
                }
            }
        }

        override fun toPropertyValue(newValue: Option?): JSONObject {
            return newValue?.toJson().toPropertyValue()
        }

        override fun toRequestValue(newValue: Option?): Any? = newValue?.id
    }

    /**
     * Single-level cascade edit, which preselects the current node through the adapter's initial
     * list.
     */
    override fun cascadeSelect(): NewValueGetter<*> = object : NewValueGetter<Cascade?> {
        private val cascade = (property.value?.let { property.parseValue(it, Cascade::class).also { parsed -> property.parsedValue = parsed } } as? Cascade)
        override suspend fun getNewValue(): Cascade? {
            return suspendCoroutine { cont ->
                val showLastLevel = property.additionalInfo?.get("select_all_level") == 1

                selectCascade(
                    viewGroup.findFragment(), showLastLevel,
                    ProjectCascadeAdapter(property.id, cascade?.let {
                        listOf(it)
                    } ?: emptyList()), {
                        cont.resume(it)
                    }
                )
            }
        }

        override fun toPropertyValue(newValue: Cascade?): JSONObject {
            return newValue?.toJson().toPropertyValue()
        }

        override fun toRequestValue(newValue: Cascade?): Any? = newValue?.id
    }

    override fun cascadeMultiSelect(): NewValueGetter<*> = object : NewValueGetter<List<Cascade>?> {
        override suspend fun getNewValue(): List<Cascade>? {
            // A cancellable continuation is used here so the catch block below can cancel it when
            // parsing or opening the selector fails.
            return suspendCancellableCoroutine { cont ->
                try {
                    val cascade = property.value?.let {
                        // The cast only checks that the result is a List; the elements are not
                        // checked to be Cascade.
                        property.parseValue(it, List::class).also { parsed -> property.parsedValue = parsed } as? List<Cascade>
                    }

                    val showLastLevel = property.additionalInfo?.get("select_all_level") == 1
                    selectMultiCascade(
                        viewGroup.findFragment(),
                        showLastLevel,
                        ProjectCascadeAdapter(property.id, cascade ?: emptyList())
                    ) { newValue ->
                        cont.resume(newValue)
                    }
                } catch (e: Exception) {
                    // Any exception from parsing or opening the selector ends here, and cancelling
                    // makes getNewValue throw CancellationException to the caller.
                    e.printStackTrace()
                    cont.cancel()
                }
            }
        }

        override fun toPropertyValue(newValue: List<Cascade>?): JSONObject {
            // Each element is converted separately into a JSON array that is then wrapped once.
            // Two selected cascades give a two-entry array, and a null list gives an empty array
            // rather than null.
            return JSONArray().apply {
                newValue?.forEach { put(it.toJson().toPropertyValue()) }
            }.toPropertyValue()
        }

        override fun toRequestValue(newValue: List<Cascade>?): Any? {
            // Sends the ids in selection order, for example ["a","b"]; a null list stays null.
            return newValue?.map { it.id }
        }
    }

    override fun multiSelect(): NewValueGetter<*> = object : NewValueGetter<List<Option>?> {
        // Falls back to an empty list, so the selector always receives a non-null preselection.
        private val options = (property.value?.let { property.parseValue(it, List::class).also { parsed -> property.parsedValue = parsed } } as? List<Option>)
            ?: emptyList()

        override suspend fun getNewValue(): List<Option>? =
            suspendCoroutine { cont ->
                selectOptions(
                    viewGroup.findFragment(), property.id, options, property
                ) {
                    cont.resume(it)
                }
            }

        override fun toPropertyValue(newValue: List<Option>?): JSONObject {
            return JSONArray().apply {
                newValue?.forEach { put(it.toJson().toPropertyValue()) }
            }.toPropertyValue()
        }

        override fun toRequestValue(newValue: List<Option>?): Any? = newValue?.map { it.id }
    }

    override fun tags(): NewValueGetter<*> = object : NewValueGetter<List<Tag>?> {
        private val tags = (property.value?.let { property.parseValue(it, List::class).also { parsed -> property.parsedValue = parsed } } as? List<Tag>)
            ?: emptyList()

        override suspend fun getNewValue(): List<Tag>? =
            suspendCoroutine { cont ->
                selectTags(viewGroup.findFragment(), projectId, property, tags) {
                    cont.resume(it)
                }
            }

        override fun toPropertyValue(newValue: List<Tag>?): JSONObject {
            return JSONArray().apply {
                newValue?.forEach { put(it.toJson().toPropertyValue()) }
            }.toPropertyValue()
        }

        override fun toRequestValue(newValue: List<Tag>?): Any? {
            return newValue?.map { it.id }
        }
    }

    override fun versions(): NewValueGetter<*> = object : NewValueGetter<List<PropertyVersion>?> {
        // The cast sits inside the let, so a parse result that is not a List also falls back to
        // the empty list.
        private val versions = property.value?.let { property.parseValue(it, List::class).also { parsed -> property.parsedValue = parsed } as? List<PropertyVersion> }
            ?: emptyList()

        override suspend fun getNewValue(): List<PropertyVersion> =
            suspendCoroutine { cont ->
                selectVersions(
                    viewGroup.findFragment(),
                    property.foreignItemId,
                    versions.map { it.toVersion() },
                    projectId,
                    property
                ) {
                    cont.resume(it.map {
                        // Each picked version is rebuilt as a PropertyVersion with a fixed colour
                        // and an empty string in its seventh field. Missing fields fall back to
                        // defaults: a null name becomes "" and a null status becomes 0. The
                        // nullable Long fields publishedAt and start become 0 when null, and toInt
                        // keeps only their low 32 bits.
                        PropertyVersion(it.id, it.name ?: "", projectId, (it.publishedAt?: 0L).toInt(), "#6698FF", it.stageId?: "", "", it.status?: 0, (it.start?: 0L).toInt())
                    })
                }
            }

        override fun toPropertyValue(newValue: List<PropertyVersion>?): JSONObject {
            return JSONArray().apply {
                newValue?.forEach { put(it.toJson().toPropertyValue()) }
            }.toPropertyValue()
        }

        override fun toRequestValue(newValue: List<PropertyVersion>?): Any? {
            return newValue?.map { it.id }
        }
    }

    /**
     * Priority uses the same single-option selector and the same id payload as the generic select
     * branch.
     */
    override fun priority(): NewValueGetter<*> {
        return object : NewValueGetter<Option?> {
            private val option = (property.value?.let { property.parseValue(it, Option::class).also { parsed -> property.parsedValue = parsed } } as? Option)
            override suspend fun getNewValue(): Option? {
                return suspendCoroutine { cont ->
                    selectOption(viewGroup.findFragment(), property.id, option, property) {
                        cont.resume(it)
                    }
                }
            }

            override fun toPropertyValue(newValue: Option?): JSONObject {
                return newValue?.toJson().toPropertyValue()
            }

            override fun toRequestValue(newValue: Option?): Any? = newValue?.id
        }
    }

    override fun iteration(): NewValueGetter<*> = object : NewValueGetter<PropertySprint?> {
        // A stored value that does not parse as a PropertySprint leaves sprint null, so no sprint
        // is preselected.
        private val sprint = property.value?.let { property.parseValue(it, PropertySprint::class).also { parsed -> property.parsedValue = parsed } as? PropertySprint }
        override suspend fun getNewValue(): PropertySprint? {
            return suspendCoroutine { cont ->
                selectSprint(
                    viewGroup.findFragment(),
                    projectId,
                    sprint
                ) {
                    cont.resume(it)
                }
            }
        }

        override fun toPropertyValue(newValue: PropertySprint?): JSONObject {
            return newValue?.toJson().toPropertyValue()
        }

        override fun toRequestValue(newValue: PropertySprint?): Any? {
            return newValue?.id
        }
    }

    override fun phase(): NewValueGetter<*> = object : NewValueGetter<ParentPlan?> {
        // Unlike the other getters, this one reads no current value and never sets parsedValue;
        // the parent-node selector gets only projectId.
        override suspend fun getNewValue(): ParentPlan? {
            return suspendCoroutine { cont ->
                selectParentNode(
                    viewGroup.findFragment<Fragment>(),
                    projectId
                ) {
                    // The chosen tree node is converted to a ParentPlan, and a null node stays
                    // null.
                    cont.resume(it?.toParentPlan())
                }
            }
        }

        override fun toPropertyValue(newValue: ParentPlan?): JSONObject {
            // Parent plans are serialised through their tree-node JSON form rather than a plain
            // toJson.
            return newValue?.toTreeNodeJson().toPropertyValue()
        }

        override fun toRequestValue(newValue: ParentPlan?): Any? {
            return newValue?.id
        }
    }

    /**
     * The user selector is scoped to projectId.
     */
    override fun userSelectorAdapter(): UserSelectorAdapter {
        return ProjectUserSelectorAdapter(projectId)
    }

    /**
     * Returns null, so this generator supplies no getter for kanban properties.
     */
    override fun kanban() = null
}
