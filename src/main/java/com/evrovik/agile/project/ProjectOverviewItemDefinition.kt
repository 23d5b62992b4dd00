/*
 * Shows and edits the overview part of a project's settings (name, identifier, description,
 * visibility and project type) as one recycler list item. Starting values are read from
 * requestMap, and every user change goes back through saveChangedText as a key and value pair
 * under "name", "identifier", "description", "visibility" or "template_type". In bind, listeners
 * are attached before the initial type is checked, so the type listener runs once for the starting
 * value. Text watchers are kept in each field's tag so a later bind can remove them before
 * refilling the fields.
 */
package com.evrovik.agile.project

import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.findFragment
import androidx.transition.TransitionManager
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemProjectSettingOverviewBinding
import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.model.data.Application
import com.evrovik.base.tools.addOnVisibilityChangedListener
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.advanced.appendStar
import com.evrovik.base.widgets.selector.VisibilitySelectorItemDefinition
import com.evrovik.base.widgets.selector.selectVisibility
import com.evrovik.base.widgets.selector.visibilityGroup
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * requestMap is only read here and never written; all edits leave through saveChangedText, so the
 * caller decides where changed values are stored.
 */
class ProjectOverviewItemDefinition(
    private val requestMap: Map<String, String>,
    val saveChangedText: (key: String, value: String) -> Unit
)
    : ItemDefinition {
    /**
     * Every instance returns the same class object as its key, so instances are not told apart by
     * key; only content() can tell them apart.
     */
    override fun key(): Any {
        return ProjectOverviewItemDefinition::class
    }

    /**
     * The whole request map is the single content entry, so this item's content is exactly the map
     * it was built with.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(requestMap))
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            // Passing the parent with attachToRoot false gives layout params from the parent but
            // returns the inflated row itself, leaving the parent to attach it.
            LayoutInflater.from(it.context).inflate(R.layout.item_project_setting_overview, it, false)
        }
    }

    /**
     * Set in bind before any click listener can read it and replaced after each choice; reading it
     * before the first bind throws because it is lateinit.
     */
    lateinit var currentSelect: Select


    override fun bind(itemView: View) {
        val binding = ItemProjectSettingOverviewBinding.bind(itemView)
        binding.name.text = stringRes(R.string.project_setting_name).appendStar()
        binding.type.text = stringRes(R.string.project_setting_type).appendStar()
        binding.identifier.text = stringRes(R.string.project_setting_identifier).appendStar()
        binding.description.text = stringRes(R.string.project_setting_description)
        binding.visibilityTitle.text = stringRes(R.string.project_setting_visibility).appendStar()
        val visibilityContent = binding.visibilityContent
        this.currentSelect = when {
            // Only the exact string "1" selects visibilityGroup[1]; a missing key or any other
            // value falls back to visibilityGroup[0].
            requestMap["visibility"] == "1" -> visibilityGroup[1]
            else -> visibilityGroup[0]
        }
        VisibilitySelectorItemDefinition
            .setVisibilityContentText(visibilityContent, currentSelect, true)
        // A rounded box with 4dp corners, a 1dp base_5 border and a white fill is built again on
        // every bind.
        val selectorDrawable = GradientDrawable()
        selectorDrawable.shape = GradientDrawable.RECTANGLE
        selectorDrawable.cornerRadius = dp(4).toFloat()
        selectorDrawable.setStroke(dp(1), colorRes(R.color.base_5))
        selectorDrawable.setColor(colorRes(R.color.white))
        visibilityContent.background = selectorDrawable
        visibilityContent.setOnClickListener {
            // The dialog is opened from the fragment hosting this view. Its callback saves
            // select.id under "visibility", then stores the choice in currentSelect so the next
            // opening receives the latest selection and the label shows it.
            selectVisibility(it.findFragment(), Application.AGILE, currentSelect) { select ->
                saveChangedText("visibility", select.id)
                this.currentSelect = select
                VisibilitySelectorItemDefinition
                    .setVisibilityContentText(visibilityContent, this.currentSelect, true)
            }
        }
        val typeIntroduction = binding.typeIntroduction
        typeIntroduction.addOnVisibilityChangedListener {
            // The question icon is tinted colorPrimary while the panel is visible and base_1
            // otherwise, INVISIBLE included; the ?.apply means a null drawable clears the icon.
            val tintColor = when (it) {
                View.VISIBLE -> colorRes(R.color.colorPrimary)
                View.GONE -> colorRes(R.color.base_1)
                else -> colorRes(R.color.base_1)
            }
            binding.typeQuestion.setImageDrawable(drawableRes(R.drawable.icon_question_circle)?.apply {
                setTint(tintColor)
            })
        }
        binding.typeQuestion.setOnClickListener {
            // Starting the transition before the visibility change animates the panel opening and
            // closing.
            TransitionManager.beginDelayedTransition(binding.root)
            if (typeIntroduction.visibility == View.GONE) {
                typeIntroduction.visibility = View.VISIBLE
            } else {
                typeIntroduction.visibility = View.GONE
            }
        }
        val introductionBackground = binding.typeIntroductionContent.background
        introductionBackground.cornerRadius(dp(4))
        val introductionImage = binding.typeIntroductionContent.image
        introductionImage.cornerRadius(dp(4))
        binding.typeRadioGroup.setOnCheckedChangeListener { _, id ->
            if (id == binding.scrum.id) {
                // The image loads in a Main-dispatched coroutine while the texts below are set at
                // once. ratio scales the height to dp(200) pixels and applies the same factor to
                // the width, keeping the shape: with dp(200) = 400 and a 100 by 150 document,
                // ratio is 4, giving 400 by 600.
                globalAuthScope.launch(Dispatchers.Main) {
                    val svg = AgileRepository.getScrumIntroductionImage()
                    val ratio = dp(200) / svg.documentHeight
                    svg.documentHeight = svg.documentHeight.times(ratio).toFloat()
                    svg.documentWidth = svg.documentWidth.times(ratio).toFloat()
                    // The result is dropped if another type was checked while it loaded, so a slow
                    // earlier load cannot overwrite the image of the current type.
                    if (binding.typeRadioGroup.checkedRadioButtonId == id) introductionImage.setSVG(svg)
                }
                binding.typeIntroductionContent.brief.text = stringRes(R.string.scrum_brief_introduction)
                binding.typeIntroductionContent.checkOneText.text = stringRes(R.string.scrum_introduction_check_one)
                binding.typeIntroductionContent.checkTwoText.text = stringRes(R.string.scrum_introduction_check_two)
                binding.typeIntroductionContent.checkThreeText.text = stringRes(R.string.scrum_introduction_check_three)
                // Reporting the type here also covers the initial check below, so "template_type"
                // always gets a value, defaulting to "scrum".
                saveChangedText("template_type", "scrum")
                binding.icon.setImageDrawable(drawableRes(R.drawable.icon_scrum_fill))
            } else if (id == binding.kanban.id) {
                // The same scaling and stale-result check as the Scrum branch apply, with the
                // Kanban image and texts.
                globalAuthScope.launch(Dispatchers.Main) {
                    val svg = AgileRepository.getKanbanIntroductionImage()
                    val ratio = dp(200) / svg.documentHeight
                    svg.documentHeight = svg.documentHeight.times(ratio).toFloat()
                    svg.documentWidth = svg.documentWidth.times(ratio).toFloat()
                    if (binding.typeRadioGroup.checkedRadioButtonId == id) introductionImage.setSVG(svg)
                }
                binding.typeIntroductionContent.brief.text = stringRes(R.string.kanban_brief_introduction)
                binding.typeIntroductionContent.checkOneText.text = stringRes(R.string.kanban_introduction_check_one)
                binding.typeIntroductionContent.checkTwoText.text = stringRes(R.string.kanban_introduction_check_two)
                binding.typeIntroductionContent.checkThreeText.text = stringRes(R.string.kanban_introduction_check_three)
                binding.icon.setImageDrawable(drawableRes(R.drawable.icon_kanban_fill))
                saveChangedText("template_type", "kanban")
            } else if (id == binding.waterFall.id) {
                // The same flow again for the waterfall type; the checked id captured in the
                // listener guards the late image.
                globalAuthScope.launch(Dispatchers.Main) {
                    val svg = AgileRepository.getWaterFallIntroductionImage()
                    val ratio = dp(200) / svg.documentHeight
                    svg.documentHeight = svg.documentHeight.times(ratio).toFloat()
                    svg.documentWidth = svg.documentWidth.times(ratio).toFloat()
                    if (binding.typeRadioGroup.checkedRadioButtonId == id) introductionImage.setSVG(svg)
                }
                binding.typeIntroductionContent.brief.text = stringRes(R.string.waterfall_brief_introduction)
                binding.typeIntroductionContent.checkOneText.text = stringRes(R.string.waterfall_introduction_check_one)
                binding.typeIntroductionContent.checkTwoText.text = stringRes(R.string.waterfall_introduction_check_two)
                binding.typeIntroductionContent.checkThreeText.text =
                    stringRes(R.string.waterfall_introduction_check_three)
                binding.icon.setImageDrawable(drawableRes(R.drawable.icon_waterfall_fill))
                saveChangedText("template_type", "waterfall")
            }
            else if (id == binding.hybrid.id) {
                // The hybrid branch follows the same pattern; an id matching no branch changes
                // nothing and saves nothing.
                globalAuthScope.launch(Dispatchers.Main) {
                    val svg = AgileRepository.getHybridIntroductionImage()
                    val ratio = dp(200) / svg.documentHeight
                    svg.documentHeight = svg.documentHeight.times(ratio).toFloat()
                    svg.documentWidth = svg.documentWidth.times(ratio).toFloat()
                    if (binding.typeRadioGroup.checkedRadioButtonId == id) introductionImage.setSVG(svg)
                }
                binding.typeIntroductionContent.brief.text = stringRes(R.string.hybrid_brief_introduction)
                binding.typeIntroductionContent.checkOneText.text = stringRes(R.string.hybrid_introduction_check_one)
                binding.typeIntroductionContent.checkTwoText.text = stringRes(R.string.hybrid_introduction_check_two)
                binding.typeIntroductionContent.checkThreeText.text =
                    stringRes(R.string.hybrid_introduction_check_three)
                binding.icon.setImageDrawable(drawableRes(R.drawable.icon_hybrid_fill))
                saveChangedText("template_type", "hybrid")
            }
        }
        // Checking the saved type, or Scrum by default, only after the listener is attached makes
        // the listener run for it, so the introduction, icon and "template_type" value are set
        // before any user input.
        binding.typeRadioGroup.check(
            when (requestMap["template_type"]) {
                "kanban" -> binding.kanban.id
                "waterfall" -> binding.waterFall.id
                "hybrid" -> binding.hybrid.id
                else -> binding.scrum.id
            }
        )
        binding.identifierQuestion.setOnClickListener {
            Toast.makeText(it.context, stringRes(R.string.project_identifier_info), Toast.LENGTH_SHORT).show()
        }
        // This is posted, so it runs after the current bind returns; every bind therefore leaves
        // the introduction panel collapsed, whatever state it had before.
        binding.typeIntroduction.post {
            typeIntroduction.gone()
        }
        // The watchers from the previous bind are removed first. Otherwise setText below would
        // fire them, and each bind would add one more watcher to the same field; on the first bind
        // the tag is null and the safe cast skips it.
        listOf(binding.titleEditText, binding.identifierEditText, binding.descriptionEditText).forEach {
            (it.getTag(R.id.key_tag) as? TextWatcher)?.let { watcher -> it.removeTextChangedListener(watcher) }
        }
        // The plain tag holds the request key read by the watcher, while the watcher itself sits
        // under R.id.key_tag, so the two tags do not clash. A missing key sets empty text.
        binding.titleEditText.tag = "name"
        binding.titleEditText.setText(requestMap["name"])
        binding.identifierEditText.tag = "identifier"
        binding.identifierEditText.setText(requestMap["identifier"])
        binding.descriptionEditText.tag = "description"
        binding.descriptionEditText.setText(requestMap["description"])
        // The fields are already filled when the watchers are added, so loading starting values
        // never calls saveChangedText.
        val editTextArray = arrayListOf(
            binding.titleEditText,
            binding.identifierEditText,
            binding.descriptionEditText
        )
        editTextArray.forEach {
            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Each edit reports the field's whole current text under its tag key, not just
                    // the changed characters.
                    saveChangedText(it.tag.toString(), s.toString())
                }

                // These are required by TextWatcher; only the completed text after a change is
                // needed here.
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
            // Kept in the field's own tag, removed before the next bind refills the field.
            it.setTag(R.id.key_tag, watcher)
            it.addTextChangedListener(watcher)
        }
    }
}
