/*
 * Binds a project-settings form row that collects a name, a template type, an identifier and an
 * optional description, and turns them into a request map. The view comes from viewCreator and is
 * wired in bind, where the type radio group swaps the illustration and three check texts for each
 * template and a question icon toggles the introduction panel. bind stores its binding in a field
 * that getRequestData later reads, so getRequestData must only run after bind. getRequestData
 * validates the inputs, shows a toast and returns null on the first failure, and otherwise returns
 * the map.
 */
package com.evrovik.agile.project

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.transition.TransitionManager
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemProjectSettingOverviewBinding
import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.tools.addOnVisibilityChangedListener
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class ProjectOverviewViewModel : ItemDefinition {
    /**
     * Assigned only at the end of bind; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ItemProjectSettingOverviewBinding

    /**
     * Delegates to the interface's default type().
     */
    override fun type() = super.type()
    override fun bind(itemView: View) {
        val binding = ItemProjectSettingOverviewBinding.bind(itemView)
        // Name, type and identifier labels get the red star from appendStar, while description
        // does not, matching getRequestData, which treats description as optional.
        binding.name.setText(appendStar(stringRes(R.string.project_setting_name)))
        binding.type.setText(appendStar(stringRes(R.string.project_setting_type)))
        binding.identifier.setText(appendStar(stringRes(R.string.project_setting_identifier)))
        binding.description.setText(stringRes(R.string.project_setting_description))

        // The icon tint tracks the panel: colorPrimary while the introduction is visible, base_1
        // otherwise, and the drawable is fetched and tinted again on every change.
        binding.typeIntroduction.addOnVisibilityChangedListener {
            val tint = if (it == View.VISIBLE) {
                colorRes(R.color.colorPrimary)
            } else {
                colorRes(R.color.base_1)
            }
            binding.typeQuestion.setImageDrawable(
                drawableRes(R.drawable.icon_question_circle)?.apply {
                    setTint(tint)
                }
            )
        }
        binding.typeQuestion.setOnClickListener {
            // The transition must begin before the visibility change so that the change is
            // animated.
            TransitionManager.beginDelayedTransition(binding.root)
            binding.typeIntroduction.run {
                // Any state other than GONE, including INVISIBLE, becomes GONE.
                visibility = if (visibility == View.GONE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
        binding.typeIntroductionContent.run {
            // Rounds both the panel background and the illustration by 4dp.
            background.cornerRadius(dp(4))
            image.cornerRadius(dp(4))
        }
        // In every branch the texts are set at once, while the SVG is set later, when its
        // coroutine finishes.
        binding.typeRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            val content = binding.typeIntroductionContent
            when (checkedId) {
                binding.scrum.id -> {
                    globalAuthScope.launch(Dispatchers.Main) {
                        // Scale the illustration to a height of 200dp
                        content.image.setSVG(AgileRepository.getScrumIntroductionImage().apply {
                            // Scaling both sides by the same factor keeps the aspect ratio; for
                            // example, a 100 by 150 document with dp(200) equal to 400 gives a
                            // scale of 4, so the result is 400 by 600.
                            val scale = dp(200) / documentHeight
                            documentHeight *= scale
                            documentWidth *= scale
                        })
                    }
                    content.brief.setText(stringRes(R.string.scrum_brief_introduction))
                    content.checkOneText.setText(stringRes(R.string.scrum_introduction_check_one))
                    content.checkTwoText.setText(stringRes(R.string.scrum_introduction_check_two))
                    content.checkThreeText.setText(stringRes(R.string.scrum_introduction_check_three))
                }
                binding.kanban.id -> {
                    globalAuthScope.launch(Dispatchers.Main) {
                        content.image.setSVG(AgileRepository.getKanbanIntroductionImage().apply {
                            val scale = dp(200) / documentHeight
                            documentHeight *= scale
                            documentWidth *= scale
                        })
                    }
                    content.brief.setText(stringRes(R.string.kanban_brief_introduction))
                    content.checkOneText.setText(stringRes(R.string.kanban_introduction_check_one))
                    content.checkTwoText.setText(stringRes(R.string.kanban_introduction_check_two))
                    content.checkThreeText.setText(stringRes(R.string.kanban_introduction_check_three))
                }
                binding.waterFall.id -> {
                    globalAuthScope.launch(Dispatchers.Main) {
                        content.image.setSVG(AgileRepository.getWaterFallIntroductionImage().apply {
                            val scale = dp(200) / documentHeight
                            documentHeight *= scale
                            documentWidth *= scale
                        })
                    }
                    content.brief.setText(stringRes(R.string.waterfall_brief_introduction))
                    content.checkOneText.setText(stringRes(R.string.waterfall_introduction_check_one))
                    content.checkTwoText.setText(stringRes(R.string.waterfall_introduction_check_two))
                    content.checkThreeText.setText(stringRes(R.string.waterfall_introduction_check_three))
                }
                binding.hybrid.id -> {
                    globalAuthScope.launch(Dispatchers.Main) {
                        content.image.setSVG(AgileRepository.getHybridIntroductionImage().apply {
                            val scale = dp(200) / documentHeight
                            documentHeight *= scale
                            documentWidth *= scale
                        })
                    }
                    content.brief.setText(stringRes(R.string.hybrid_brief_introduction))
                    content.checkOneText.setText(stringRes(R.string.hybrid_introduction_check_one))
                    content.checkTwoText.setText(stringRes(R.string.hybrid_introduction_check_two))
                    content.checkThreeText.setText(stringRes(R.string.hybrid_introduction_check_three))
                }
            }
        }
        // Checking scrum fires the listener above, so the scrum content loads on first bind; the
        // listener has to be registered before this call.
        binding.typeRadioGroup.check(binding.scrum.id)
        binding.identifierQuestion.setOnClickListener {
            // Shows a short hint about the identifier field.
            Toast.makeText(it.context, "项目标识将作为工作项编号的前缀", Toast.LENGTH_SHORT).show()
        }
        // Posting defers the hide until the queued work runs, so the panel ends up collapsed after
        // the initial setup.
        binding.typeIntroduction.post {
            binding.typeIntroduction.gone()
        }
        // Kept last, so getRequestData sees the binding from the most recent bind.
        this.binding = binding
    }

    /**
     * For example, "Name" becomes "Name *" with only the " *" in red; SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps the span from widening if text is later inserted at its edges.
     */
    private fun appendStar(text: String): CharSequence {
        val message = SpannableStringBuilder()
        message.append(text)
        val star = SpannableString(" *")
        star.setSpan(
            ForegroundColorSpan(colorRes(R.color.red)),
            0,
            star.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        message.append(star)
        return message
    }

    override fun key() = "overview"
    /**
     * Supplies a single content item keyed "overview", the same key as key().
     */
    override fun content() = arrayOf<ContentItem<*>>(
        ContentItem(key())
    )

    override fun viewCreator(): (ViewGroup) -> View =
        { LayoutInflater.from(it.context).inflate(R.layout.item_project_setting_overview, it, false) }

    /**
     * Checks run in a fixed order (empty title, title over 32 chars, identifier pattern, trailing
     * digit), and the first failure shows its toast and returns null. The color entry is a fixed
     * value.
     */
    open fun getRequestData(): Map<String, Any>? {
        val context = binding.root.context
        val tempMap = mutableMapOf<String, Any>()
        tempMap["color"] = "#56ABFB"
        val typeString =
            when (binding.typeRadioGroup.checkedRadioButtonId) {
                binding.scrum.id -> "scrum"
                binding.kanban.id -> "kanban"
                binding.waterFall.id -> "waterfall"
                binding.hybrid.id -> "hybrid"
                else -> "scrum"
            }
        // Produces "scrum-fill", "kanban-fill", "waterfall-fill" or "hybrid-fill".
        tempMap["icon"] = "$typeString-fill"
        tempMap["template_type"] = typeString
        val description = binding.descriptionEditText.text.toString()
        // Description is sent only when non-empty; whitespace-only text is still sent.
        if (description.isNotEmpty()) {
            tempMap["description"] = description
        }
        val title = binding.titleEditText.text.toString()
        if (title.isEmpty()) {
            Toast.makeText(context, "标题不能为空", Toast.LENGTH_SHORT).show()
            return null
        }
        // The length counts UTF-16 chars, so 32 ASCII letters pass and 33 fail.
        if (title.length > 32) {
            Toast.makeText(context, "标题不能超过32个字符", Toast.LENGTH_SHORT).show()
            return null
        }
        val identifier = binding.identifierEditText.text.toString()
        // The pattern needs at least one char, so an empty identifier fails here, which also keeps
        // last() on the next check from throwing. "prj" fails because it is lowercase.
        if (!Regex("^[0-9A-Z-]+\$").matches(identifier)) {
            Toast.makeText(context, "标识只能包含大写英文字母/数字/连接线", Toast.LENGTH_SHORT).show()
            return null
        }
        // "PRJ-1" fails here, while "PRJ-A" passes.
        if (identifier.last().isDigit()) {
            Toast.makeText(context, "标识最后一位不能为数字", Toast.LENGTH_SHORT).show()
            return null
        }
        // Name and identifier go into the map only after every check has passed.
        tempMap["identifier"] = identifier
        tempMap["name"] = title
        return tempMap
    }
}
