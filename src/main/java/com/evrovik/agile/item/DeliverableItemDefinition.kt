package com.evrovik.agile.item

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evrovik.agile.R
import com.evrovik.agile.model.data.Deliverable
import com.evrovik.agile.model.data.DeliverableType
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AvatarView
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class DeliverableItemDefinition(
    private val deliverable: Deliverable,
    private val itemClick: (content: Any?, type: Int?, container: View) -> Unit
) : ItemDefinition {

    private val titleContent = deliverable.name

    private val phaseName = deliverable.refTitle

    private val workItemJson: JSONObject? = deliverable.workItemJson

    override fun bind(itemView: View) {
        val view = itemView

        view.setOnClickListener {
            // Both arguments are null when the deliverable has no deliverables.
            itemClick(deliverable.deliverables?.content, deliverable.deliverables?.type, itemView)
        }

        view.findViewById<TextView>(R.id.title).text = titleContent

        val parentTextView = view.findViewById<TextView>(R.id.parent)

        if (workItemJson != null) {
            val parser = Parser(ParserData(JsonDsl(), workItemJson))

            // A missing icon or color falls back to an empty string, and an icon with no entry in
            // iconMap gets an empty glyph.
            val icon = parser.operation.directReturn("icon", String::class) as String? ?: ""
            val color = parser.operation.directReturn("color", String::class) as String? ?: ""

            val spanBuilder = SpannableStringBuilder()

            val itemSpan = iconSpan(parentTextView.context, iconMap[icon]?.unicode ?: "", color.toColor())
            val itemSpace = spaceTextSpan()
            spanBuilder.append(itemSpan)
            spanBuilder.append(itemSpace)
            spanBuilder.append(phaseName)

            parentTextView.text = spanBuilder
        } else {
            parentTextView.text = phaseName
            parentTextView.setTextColor(colorRes(R.color.text_paragraph))
        }

        val layout = view.findViewById<LinearLayout>(R.id.linear_layout)
        // Rows are recycled and every bind appends children below, so clearing first keeps icons,
        // dates and avatars from piling up across binds.
        layout.removeAllViews()

        // With no deliverables, the row keeps only the title and phase line, and the cleared
        // layout stays empty.
        deliverable.deliverables?.let {
            // Types other than FILE, LINK and PAGE add no type icon; the date and avatar still
            // follow.
            when(it.type) {
                DeliverableType.FILE.value -> {
                    val imageView = ImageView(layout.context)
                    // setPadding takes raw pixels, so this 25 px right gap is not scaled by
                    // density.
                    imageView.setPadding(0, 0, 25, 0)
                    imageView.setImageResource(R.drawable.icon_deliverable_file)
                    layout.addView(imageView)
                }
                DeliverableType.LINK.value -> {
                    val imageView = ImageView(layout.context)
                    imageView.setPadding(0, 0, 25, 0)
                    imageView.setImageResource(R.drawable.icon_deliverable_link)
                    layout.addView(imageView)
                }
                DeliverableType.PAGE.value -> {
                    val imageView = ImageView(layout.context)
                    imageView.setPadding(0, 0, 25, 0)
                    imageView.setImageResource(R.drawable.icon_deliverable_page)
                    layout.addView(imageView)
                }
            }

            // An updateAt of 0 counts as unset, so neither the clock icon nor the date is added.
            if (it.updateAt != 0L) {
                val imageView = ImageView(layout.context)
                imageView.setImageResource(R.drawable.icon_time_due)
                layout.addView(imageView)
                val textView = TextView(layout.context)
                textView.setPadding(10, 0, 25, 0)
                textView.textSize = 14f
                textView.setTextColor(colorRes(R.color.text_muted))
                // updateAt is taken as seconds, as the helper's name says.
                textView.text = timeSeconds2MD(it.updateAt)
                layout.addView(textView)
            }

            // The avatar is added to the layout right away and only shown or hidden once the user
            // lookup finishes.
            val avatarView = AvatarView(layout.context).apply {
                layoutParams = ViewGroup.LayoutParams(dp(24), dp(24))
            }

            // Look up the creator off the main thread, then show or hide the avatar
            CoroutineScope(Dispatchers.IO).launch {
                // This waits until the shared database is available before querying.
                val room = sharedRoom.await()

                val user = room.userDao().getUser(it.createBy)
                if (user != null) {
                    withContext(Dispatchers.Main) {
                        avatarView.visible()
                        avatarView.displayContent(user.displayName, user.avatar)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        avatarView.invisible()
                    }
                }
            }

            layout.addView(avatarView)
        }
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(titleContent),
            ContentItem(phaseName),
            ContentItem(workItemJson)
        )
    }

    /**
     * Rows are identified by deliverable id.
     */
    override fun key(): Any {
        return deliverable.id
    }

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return { parent: ViewGroup ->
            LayoutInflater.from(parent.context).inflate(R.layout.item_deliverable, parent, false)
        }
    }
}
