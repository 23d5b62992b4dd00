/*
 * Binds a settings overview row: starred title and identifier labels, an icon, a visibility box
 * and three text fields filled from requestMap. Subclasses supply the icon, labels, hints and
 * model name through the abstract properties. Every edit leaves through saveChangedText as a key
 * and value pair: the field's tag with its text for the text fields, or "visibility" with the
 * selected id for the selector. The permission flag sets the look of the visibility box and
 * decides whether tapping it opens the selector. Because views are recycled, bind detaches
 * watchers left by an earlier bind before it refills the fields.
 */
package com.evrovik.base.item

import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.findFragment
import com.evrovik.base.R
import com.evrovik.base.databinding.ItemSettingOverviewBinding
import com.evrovik.base.model.data.Application
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.advanced.appendStar
import com.evrovik.base.widgets.selector.VisibilitySelectorItemDefinition
import com.evrovik.base.widgets.selector.selectVisibility
import com.evrovik.base.widgets.selector.visibilityGroup as selectorVisibilityGroup
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

abstract class SettingOverviewItemDefinition(
    private val application: Application,
    private val permission: Boolean,
    private val requestMap: Map<String, String>,
    val saveChangedText: (
        key: String,
        text: String
    ) -> Unit
) : ItemDefinition {
    /**
     * Selection currently shown, set on each bind and replaced when the user picks another, so the
     * selector always opens on the last choice.
     */
    private lateinit var currentSelect: Select

    private val visibilityGroup: List<Select>
        get() = selectorVisibilityGroup

    override fun bind(itemView: View) {
        ItemSettingOverviewBinding.bind(itemView).apply {
            name.text = titleHolder.appendStar()
            identifier.text = identifierHolder.appendStar()
            description.text = stringRes(R.string.setting_description)
            visibilityTitle.text = stringRes(R.string.setting_visibility).appendStar()
            descriptionEditText.hint = descriptionHint
            titleEditText.hint = titleHint
            icon.setImageDrawable(drawableRes(this@SettingOverviewItemDefinition.icon))
            val visibilityContent = visibilityContent

            // Only the string "1" picks the second group entry; a missing key or any other value
            // falls back to the first.
            currentSelect =if(requestMap["visibility"]=="1") {
                visibilityGroup[1]
            }else {
                visibilityGroup[0]
            }
            with(VisibilitySelectorItemDefinition) {
                VisibilitySelectorItemDefinition.setVisibilityContentText(visibilityContent, currentSelect, permission)
            }

            // Rounded box with a 4 dp radius: with permission it has a base_5 border on white,
            // without it both border and fill use base_7.
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = 4.dp.toFloat()
            if (permission) {
                drawable.setStroke(1.dp, colorRes(R.color.base_5))
                drawable.setColor(colorRes(R.color.white))
            } else {
                drawable.setStroke(1.dp, colorRes(R.color.base_7))
                drawable.setColor(colorRes(R.color.base_7))
            }
            visibilityContent.background = drawable
            identifierQuestion.setOnClickListener {
               Toast.makeText(it.context,stringRes(R.string.pilot_identifier_info,modelName),Toast.LENGTH_SHORT).show()
            }
            visibilityContent.setOnClickListener {
                // Without permission the tap does nothing, so the visibility can't be changed.
                if (permission) {
                    selectVisibility(it.findFragment(), application, currentSelect) { selected ->
                        saveChangedText.invoke("visibility",selected.id)
                        // Kept so the next tap opens the selector on this choice.
                        currentSelect = selected
                        with(VisibilitySelectorItemDefinition) {
                            VisibilitySelectorItemDefinition.setVisibilityContentText(visibilityContent, selected, true)
                        }
                    }
                }
            }
            // A recycled view may still hold the watcher from its previous bind under key_tag;
            // removing it stops that watcher firing for the setText calls below and stops watchers
            // piling up.
            arrayListOf(titleEditText,identifierEditText,descriptionEditText).forEach { field ->
                (field.getTag(R.id.key_tag) as? TextWatcher)?.let { field.removeTextChangedListener(it) }
            }
            // The plain tag holds the requestMap key that afterTextChanged sends back with the new
            // text.
            titleEditText.tag = "name"
            titleEditText.setText(requestMap["name"])
            identifierEditText.tag = "identifier"
            identifierEditText.setText(requestMap["identifier"])
            descriptionEditText.tag = "description"
            descriptionEditText.setText(requestMap["description"])
            // Watchers are added only after the fields are filled, so loading values from
            // requestMap does not call saveChangedText.
            arrayListOf(titleEditText,identifierEditText,descriptionEditText).forEach {
                it.apply {
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            // Here it is the EditText from forEach, so its tag supplies the key.
                            saveChangedText.invoke(it.tag.toString(),s.toString())
                        }
                    }.also { watcher -> setTag(R.id.key_tag, watcher) })
                }
            }
        }
    }

    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_setting_overview, it, false)
    }

    /**
     * All instances return the same key, so rows of this type differ only by what content()
     * returns.
     */
    override fun key() = SettingOverviewItemDefinition::class

    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(permission), ContentItem(requestMap))

    abstract val icon: Int
    abstract val titleHolder: String
    abstract val identifierHolder: String
    abstract val titleHint: String
    abstract val descriptionHint: String
    abstract val modelName: String

}
