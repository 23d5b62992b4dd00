/*
 * Binds one work item activity JSON record into a list row: the actor's avatar and name, the
 * publish time and the summary, plus extra views in the content container for two kinds of
 * activity. An "update" record with the "update-property" template goes to processUpdateProperty,
 * which picks a renderer by the property type code and lays out the old values, an arrow and the
 * new values in a wrapping flexbox. An "add" record with the "add-sub-work-item" template shows
 * one link-styled text for the added sub item. Every bind clears and hides the content container
 * first, so a recycled row never keeps views from its previous record.
 */
package com.evrovik.agile.detail.page

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemWorkItemActivityBinding
import com.evrovik.agile.detail.workItemReplacement
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.toOption
import com.evrovik.base.model.data.toUser
import com.evrovik.base.text.rich.theia.TheiaEditorCallback
import com.evrovik.base.text.rich.theia.theiaEditor
import com.evrovik.base.text.toDataLinkSpanned
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.map
import com.evrovik.base.tools.removeEndZero
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.tools.timeSeconds2MDhm
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AvatarView
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONArray
import org.json.JSONObject

/**
 * Wraps one activity record for the list. key() returns the record's "_id", and content() is
 * always empty.
 */
class WorkItemActivityItemDefinition(
    workItemActivity: JSONObject,
) : ItemDefinition {

    /**
     * Built once and reused on every bind. All reads go through it, except the nested parsers that
     * dateView and the state and version renderers create for their own objects.
     */
    private val parser = Parser(ParserData(JsonDsl(), workItemActivity))

    /**
     * Base label for every text in the content area: 14sp in the base text color. Callers override
     * the size, color or padding where a branch needs it.
     */
    private fun textView(context: Context) = TextView(context).apply {
        textSize = 14F
        setTextColor(R.color.text_base.colorRes())
    }

    override fun bind(itemView: View) {

        // Binds to the existing row view. Inflation happens only in viewCreator.
        val binding = ItemWorkItemActivityBinding.bind(itemView)

        // Activity id, used later to make the sub item's transition name unique per activity. A
        // missing id becomes an empty string.
        val id = parser.directReturn("_id", String::class) ?: ""

        // Reads inside this block are made through the receiver scoped to the "actor" entry.
        parser("actor") {

            val name = directReturn("display_name", String::class) ?: ""

            binding.actorAvatar.displayContent(
                name,
                directReturn("actor.avatar", String::class) ?: ""
            )
            binding.actorName.text = name
        }

        // A missing "published" falls back to 0, which is still formatted rather than hidden.
        binding.time.text =
            (parser.directReturn("published", Long::class) ?: 0L).timeSeconds2MDhm()

        binding.summary.text = parser.directReturn("summary", String::class) ?: ""

        // Reset before branching, because rows are recycled and only the two handled activity
        // kinds make the container visible again.
        binding.content.removeAllViews()
        binding.content.gone()

        val template = parser.directReturn("template", String::class) ?: ""
        val type = parser.directReturn("type", String::class) ?: ""

        // Any other combination of type and template leaves the content container hidden and
        // empty.
        if (type == "update") {
            if (template == "update-property") {
                processUpdateProperty(binding)
            }
        } else if (type == "add") {
            if (template == "add-sub-work-item") {

                parser("object") {

                    binding.content.visible()

                    val view = textView(binding.content.context)

                    // Shadows the outer type: this is the sub item's own type, read from "object".
                    val type = directReturn("type", String::class) ?: ""
                    val recordId = directReturn("_id", String::class) ?: ""
                    val identifier = directReturn("identifier", String::class) ?: ""
                    val name = directReturn("name", String::class) ?: ""

                    // Packs type, id, identifier and name into bracket markup that
                    // toDataLinkSpanned turns into spanned text. For example, type "task", id
                    // "a1", identifier "T-3" and name "Fix" give "[#task-a1|T-3|Fix]".
                    view.text = "[#${type}-${recordId}|${identifier}|${name}]".toDataLinkSpanned(
                        listOf(workItemReplacement)
                    )

                    // Combines the object id with the activity id, so the same sub item shown in
                    // two activities gets two different transition names.
                    view.transitionName =
                        (directReturn("_id", String::class) ?: "") + "-" + id

                    // Without a link movement method, clickable spans in the text would not
                    // receive touches.
                    view.movementMethod = LinkMovementMethod()

                    binding.content.addView(view)
                }
            }
        }
    }

    /**
     * The binding is used only for its context.
     */
    private fun propertyTextView(binding: ItemWorkItemActivityBinding) = binding.let {
        textView(it.root.context)
    }

    private fun propertyNullTextView(binding: ItemWorkItemActivityBinding) =
        propertyTextView(binding).apply {
            text = R.string.nothing.stringRes()
        }

    /**
     * A null value never reaches the builder; it gets the "nothing" label instead.
     */
    private fun propertyNullOrView(binding: ItemWorkItemActivityBinding, value: Any?, function: () -> View) =
        value?.let { function() } ?: propertyNullTextView(binding)

    private fun Parser.propertyNullOrOrigin(binding: ItemWorkItemActivityBinding, function: () -> View) =
        propertyNullOrView(binding, directReturn("origin", Any::class), function)

    private fun Parser.propertyNullOrValue(binding: ItemWorkItemActivityBinding, function: () -> View) =
        propertyNullOrView(binding, directReturn("value", Any::class), function)

    /**
     * Builds the old and new view lists from "origin" and "value". A single object yields one
     * view. An array yields one view per element, and non-object elements reach the builder as
     * null. Anything else, including a missing key, yields an empty list. For example, origin [a,
     * b] and value {c} give two old views and one new view.
     */
    private fun Parser.propertyViewPair(
        binding: ItemWorkItemActivityBinding,
        function: (JSONObject?) -> View
    ): Pair<List<View>, List<View>> {

        // The key is read twice: first as an object, then as an array if the first cast fails.
        val originObject = directReturn("origin", Any::class) as? JSONObject

        val origins = originObject?.let {
            listOf(propertyNullOrOrigin(binding) { function(originObject) })
        } ?: ((directReturn("origin", Any::class) as? JSONArray)?.let {
            it.map { value ->
                function(value as? JSONObject)
            }
        } ?: emptyList())

        val valueObject = directReturn("value", Any::class) as? JSONObject
        val values = valueObject?.let {
            listOf(propertyNullOrValue(binding) { function(valueObject) })
        } ?: ((directReturn("value", Any::class) as? JSONArray)?.let {

            it.map { value ->
                function(value as? JSONObject)
            }
        } ?: emptyList())

        return Pair(origins, values)
    }

    /**
     * A null object gives the "nothing" label. A missing "with_time" reads as null rather than 0,
     * so in that case the time is shown.
     */
    private fun dateView(binding: ItemWorkItemActivityBinding, json: JSONObject?) = json?.let {

        val parser = Parser(ParserData(JsonDsl(), it))

        propertyTextView(binding).also { view ->

            // "with_time" of 0 means the date is shown without its time
            val withoutTime = parser.directReturn("with_time", Int::class) == 0

            // A missing "date" falls back to 0 in both formats.
            view.text = if (withoutTime) {
                (parser.directReturn("date", Long::class) ?: 0L).timeSeconds2MD()
            } else {
                (parser.directReturn("date", Long::class) ?: 0L).timeSeconds2MDhm()
            }
        }
    } ?: propertyNullTextView(binding)

    /**
     * Shows a blue "click to view" prompt instead of the raw text. Tapping it passes the full
     * string and this view to theiaEditor with empty callbacks and false as the last argument.
     */
    private fun textAreaView(binding: ItemWorkItemActivityBinding, s: String?) = s?.let {
        propertyTextView(binding).also { view ->
            view.text = R.string.click_to_view.stringRes()
            view.setTextColor(R.color.blue_200.colorRes())
            view.setOnClickListener {
                binding.root.context.theiaEditor(s, view, object : TheiaEditorCallback {
                    override fun callback(content: String) {}

                    override fun close() {}
                }, false)
            }
        }
    } ?: propertyNullTextView(binding)

    /**
     * Works inside "object". It reads "property.type" (0 when missing) to pick a branch, then adds
     * one flexbox of old and new views to the content container.
     */
    private fun processUpdateProperty(binding: ItemWorkItemActivityBinding) {

        parser("object") {

            // Each branch yields a Pair whose first list holds the old views and whose second list
            // holds the new views.
            val pair = when (directReturn("property.type", Int::class) ?: 0) {

                // Nullness is tested on "origin.date" and "value.date", while dateView receives
                // the whole "origin" or "value" object.
                PropertyType.DATE.value -> {
                    listOf(propertyNullOrView(binding, directReturn("origin.date", Any::class)) {
                        dateView(binding, directReturn("origin", Any::class) as JSONObject)
                    }) to listOf(propertyNullOrView(binding, directReturn("value.date", Any::class)) {
                        dateView(binding, directReturn("value", Any::class) as JSONObject)
                    })
                }

                // A non-null file value renders as a bare View with no content; only a null value
                // shows text.
                PropertyType.FILE.value -> {
                    listOf(propertyNullOrOrigin(binding) {
                        View(binding.root.context)
                    }) to listOf(propertyNullOrValue(binding) {
                        View(binding.root.context)
                    })
                }

                // Each member becomes an 18dp avatar followed by its display name with a 4dp gap.
                // An array gives one such row per member.
                PropertyType.MEMBER.value -> {
                    propertyViewPair(binding) { json ->
                        json?.let { _ ->

                            val member = json.toUser()

                            LinearLayout(binding.root.context).also { ll ->
                                ll.orientation = LinearLayout.HORIZONTAL
                                ll.setVerticalGravity(Gravity.CENTER_VERTICAL)

                                ll.addView(
                                    AvatarView(binding.root.context).also {
                                        it.displayContent(member.displayName, member.avatar)
                                    },
                                    ViewGroup.LayoutParams(18.dp(), 18.dp())
                                )

                                ll.addView(
                                    propertyTextView(binding).apply {
                                        text = member.displayName
                                    },
                                    ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                        leftMargin = 4.dp()
                                    }
                                )
                            }
                        } ?: propertyNullTextView(binding)
                    }
                }

                // The number is read as a Float, and its string form is passed through
                // removeEndZero.
                PropertyType.NUMBER.value -> {
                    listOf(
                        propertyNullOrOrigin(binding) {
                            propertyTextView(binding).apply {
                                text = removeEndZero(directReturn("origin", Float::class).toString())
                            }
                        }
                    ) to listOf(
                        propertyNullOrValue(binding) {
                            propertyTextView(binding).apply {
                                text = removeEndZero(directReturn("value", Float::class).toString())
                            }
                        }
                    )
                }

                // Shows the text of the option that toOption builds from each object.
                PropertyType.SELECT.value -> {
                    propertyViewPair(binding) {
                        it?.let {
                            val option = it.toOption()
                            propertyTextView(binding).apply {
                                text = option.text
                            }
                        } ?: propertyNullTextView(binding)
                    }
                }

                // Renders each state as a pill with 14dp corners: white 12sp text on the color
                // parsed from the state's "color" string, for example "#FF8800".
                PropertyType.STATE.value -> {
                    propertyViewPair(binding) {
                        it?.let {

                            val state = Parser(ParserData(JsonDsl(), it))

                            propertyTextView(binding).apply {
                                textSize = 12F
                                text = state.directReturn("name", String::class) ?: ""
                                setTextColor(R.color.white.colorRes())
                                setPadding(10.dp(), 4.dp(), 10.dp(), 4.dp())
                                background = GradientDrawable().apply {
                                    shape = GradientDrawable.RECTANGLE
                                    cornerRadius = 14.dp().toFloat()
                                    setColor(
                                        Color.parseColor(
                                            state.directReturn("color", String::class) ?: ""
                                        )
                                    )
                                }
                            }

                        } ?: propertyNullTextView(binding)
                    }
                }

                PropertyType.VERSION.value -> {
                    propertyNullOrOrigin(binding) {
                        View(binding.root.context)
                    } to propertyNullOrValue(binding) {
                        View(binding.root.context)
                    }

                    // The result of propertyViewPair becomes this branch's value. Version names
                    // are shown as 12sp tags with 2dp corners in the base colors.
                    propertyViewPair(binding) {
                        it?.let {

                            val state = Parser(ParserData(JsonDsl(), it))

                            propertyTextView(binding).apply {
                                textSize = 12F
                                text = state.directReturn("name", String::class) ?: ""
                                setTextColor(R.color.base_1.colorRes())
                                setPadding(8.dp(), 2.dp(), 8.dp(), 2.dp())
                                background = GradientDrawable().apply {
                                    shape = GradientDrawable.RECTANGLE
                                    cornerRadius = 2.dp().toFloat()
                                    setColor(R.color.base_6.colorRes())
                                }
                            }

                        } ?: propertyNullTextView(binding)
                    }
                }

                // A non-null tag value renders as a bare View, like file values.
                PropertyType.TAGS.value -> {
                    listOf(propertyNullOrOrigin(binding) {
                        View(binding.root.context)
                    }) to listOf(propertyNullOrValue(binding) {
                        View(binding.root.context)
                    })
                }

                // Plain text for both sides. Only a null value produces the "nothing" label.
                PropertyType.TEXT.value -> {
                    listOf(
                        propertyNullOrOrigin(binding) {
                            propertyTextView(binding).apply {
                                text = directReturn("origin", String::class)
                            }
                        }
                    ) to listOf(
                        propertyNullOrValue(binding) {
                            propertyTextView(binding).apply {
                                text = directReturn("value", String::class)
                            }
                        }
                    )
                }

                // Long text is not inlined; each side gets a tap-to-view prompt.
                PropertyType.TEXT_AREA.value -> {
                    listOf(propertyNullOrOrigin(binding) {
                        textAreaView(binding, directReturn("origin", String::class))
                    }) to listOf(propertyNullOrValue(binding) {
                        textAreaView(binding, directReturn("value", String::class))
                    })
                }

                else -> {
                    // Codes that match no branch get bare placeholder views, with the "nothing"
                    // label for null sides.
                    listOf(propertyNullOrOrigin(binding) {
                        View(binding.root.context)
                    }) to listOf(propertyNullOrValue(binding) {
                        View(binding.root.context)
                    })
                }
            }

            // Wraps onto new lines when the row is too narrow, keeping items vertically centered.
            // With two empty lists, only the arrow is shown.
            FlexboxLayout(binding.root.context).also { fbl ->

                fbl.flexWrap = FlexWrap.WRAP
                fbl.alignItems = AlignItems.CENTER

                // Old views get an 8dp right margin so they stand apart from each other and from
                // the arrow.
                pair.first.forEach {
                    fbl.addView(it, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                        it.rightMargin = 8.dp()
                    })
                }
                fbl.addView(propertyTextView(binding).apply {
                    text = "→"
                })
                // New views get an 8dp left margin, mirroring the old side.
                pair.second.forEach {
                    fbl.addView(it, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                        it.leftMargin = 8.dp()
                    })
                }
                // Made visible only once the flexbox is built, undoing the reset in bind.
                binding.content.visible()
                binding.content.addView(fbl)
            }
        }
    }

    /**
     * Reads the same "_id" that bind uses. Records without an id all share the empty-string key.
     */
    override fun key(): Any = parser.directReturn("_id", String::class) ?: ""

    /**
     * Inflates the row without attaching it, leaving attachment to the list.
     */
    override fun viewCreator(): (ViewGroup) -> View = {

        LayoutInflater.from(it.context)
            .inflate(R.layout.item_work_item_activity, it, false)
    }

    /**
     * Always empty, so no nested content items are offered.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf()
}
