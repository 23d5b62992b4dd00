/*
 * Maps a Property's type code to the item definition that shows and edits it, and supplies small
 * view-inflation helpers for those definitions. Most types get a dedicated definition class. The
 * phase type is built inline: it shows the parent plan's title in a text row and lets the user
 * pick a new parent node through a suspended callback. Unmatched types fall back to an empty
 * definition.
 */
package com.evrovik.agile.property

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemPropertyContentFlexBinding
import com.evrovik.agile.databinding.ItemPropertyContentTextBinding
import com.evrovik.agile.model.data.ParentPlan
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.PropertyType
import com.evrovik.agile.model.data.toPropertyValue as propertyValueOf
import com.evrovik.agile.model.data.toTreeNodeJson
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.elnonia.common.Elnonia
import com.elnonia.ui.recyclerview.ContentItem
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject
import com.evrovik.agile.selector.selectParentNode

/**
 * [定义]创建一个 ContentView
 */
private fun ViewGroup.textContent(): ConstraintLayout {
    // The parent is used only for layout params, and attachToRoot is false, so the caller decides
    // when the row is added.
    return ItemPropertyContentTextBinding
        .inflate(LayoutInflater.from(context), this, false)
        .root
}

/**
 * 封装 ViewBinding
 */
private fun View.textBinding(): ItemPropertyContentTextBinding {
    return ItemPropertyContentTextBinding.bind(this)
}

private fun ViewGroup.flexContent(): ConstraintLayout {
    return ItemPropertyContentFlexBinding
        .inflate(LayoutInflater.from(context), this, false)
        .root
}

private fun View.flexBinding(): ItemPropertyContentFlexBinding {
    return ItemPropertyContentFlexBinding.bind(this)
}

/**
 * Builds an input on the activity context from Elnonia, prefilled with the text, with a light
 * background and a 2 dp corner radius.
 */
private fun editText(text: String): EditText {
    val editText = EditText(Elnonia.activityContext)
    editText.text = SpannableStringBuilder(text)
    editText.setBackgroundResource(R.drawable.shape_corners_sm_solid_light)
    editText.cornerRadius(2.dp)
    // Margins are set in a posted task, after the view has a parent. By then its layout params
    // must be MarginLayoutParams, or the cast fails.
    editText.post {
        val layoutParams =
            editText.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = 20.dp
        layoutParams.marginStart = 16.dp
        layoutParams.marginEnd = 16.dp
        layoutParams.bottomMargin = 10.dp
        editText.layoutParams = layoutParams
    }
    return editText
}

/**
 * Dispatches on the raw type value. projectId defaults to null and goes only to the member,
 * members and phase definitions.
 */
internal fun Property.generateItemDefinition(projectId: String? = null): CommonPropertyItemDefinition {
    return when (this.type) {
        PropertyType.TEXT.value -> TextItemDefinition(this)
        PropertyType.NUMBER.value -> NumberItemDefinition(this)
        PropertyType.MEMBER.value -> MemberItemDefinition(this, projectId)
        PropertyType.MEMBERS.value -> MembersItemDefinition(this, projectId)
        PropertyType.TAGS.value -> TagsItemDefinition(this)
        PropertyType.VERSION.value -> VersionItemDefinition(this)
        // Select and priority share one single-choice definition.
        PropertyType.SELECT.value, PropertyType.PRIORITY.value -> SelectItemDefinition(this)
        PropertyType.MULTI_SELECT.value -> MultiSelectItemDefinition(this)
        PropertyType.DATE.value -> DateItemDefinition(this)
        PropertyType.TEXT_AREA.value -> TextAreaItemDefinition(this)
        PropertyType.PHASE.value -> object : CommonPropertyItemDefinition(this) {

            override fun createContentView(parent: ViewGroup): View {
                return parent.textContent()
            }

            override fun bindContentView(contentView: View) {
                // With no parsed content, the text view keeps the text it was inflated with.
                content?.let {
                    contentView.textBinding().text.setText(it.title)
                }
            }

            override fun contentViewContent(): List<ContentItem<*>> {
                return listOf(ContentItem(content))
            }

            override var newValue: NewValue<*>? = object : CommonNewValue<ParentPlan>() {
                override suspend fun getNewValue(itemView: View): ParentPlan {
                    // Suspends until the parent-node selector calls back. A null node still
                    // resumes, with an empty id and title.
                    return suspendCoroutine {
                        selectParentNode(
                            projectId = projectId ?: "",
                        ) { node ->
                            val newValue = ParentPlan(
                                id = node?.id ?: "",
                                title = node?.title ?: ""
                            )
                            it.resume(newValue)
                        }
                    }
                }

                // The request carries only the parent plan's id, not its title.
                override fun toRequestValue(newValue: ParentPlan): Any {
                    return newValue.id
                }

                // Converts through the tree-node JSON form before making the stored property-value
                // JSON.
                override fun toPropertyValue(newValue: ParentPlan): JSONObject {
                    return newValue.toTreeNodeJson().propertyValueOf()
                }

            }

            // Parsed once at construction from value, and the result is also kept in parsedValue.
            // content is null when value is null or the parse gives something other than a
            // ParentPlan.
            val content: ParentPlan? = value?.run {
                val parentPlan = parseValue(this, ParentPlan::class)
                parsedValue = parentPlan
                parentPlan as? ParentPlan
            }
        }
        else -> {
            // Any unmatched type code gets a definition with no type-specific content.
            EmptyPropertyItemDefinition(this)
        }
    }
}
