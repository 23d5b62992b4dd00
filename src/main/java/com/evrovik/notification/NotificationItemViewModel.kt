/*
 * Turns one notification JSON object into a recycler row and wires a click that navigates
 * according to the object's type. The author is looked up in the shared database on an IO
 * coroutine and shown only if the row still holds the same notification. The lazy id, the lazy
 * module and bind each parse the JSON separately. The click handler reads from the parser captured
 * at bind time and passes this item and the row binding to NotificationReadAction.
 */
package com.evrovik.notification

import androidx.navigation.findNavController
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.R
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.model.data.Module
import com.evrovik.base.model.data.findModuleByKey
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.router.navigateDeepLink
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.prepareContainerExitElementAnimation
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds2MDhm
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.databinding.ItemNotificationBinding
import com.evrovik.wiki.SpaceFragment
import com.evrovik.wiki.page.PageDetailFragment
import com.elnonia.common.Elnonia
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class NotificationItemViewModel(
    internal val notificationJson: JSONObject,
    private val authScope: AuthScope,
    internal val onSetRead: () -> Unit
) : ItemDefinition {
    /**
     * Read from "_id" on first use and then cached; a notification without it throws here, and the
     * error surfaces through key().
     */
    internal val id: String by lazy {
        Parser(ParserData(JsonDsl(), notificationJson)).operation.directReturn<String>("_id")
            ?: throw Exception("notification has no id")
    }

    /**
     * A missing "application" falls back to 0 before the lookup; if no module matches, module is
     * null and the module part of the info line is empty.
     */
    private val module: Module? by lazy {
        val parser = Parser(ParserData(JsonDsl(), notificationJson))
        val application = parser.operation.directReturn<Int>("application") ?: 0
        application.findModuleByKey()
    }

    override fun bind(itemView: View) {
        val binding = ItemNotificationBinding.bind(itemView)
        // Rows are reused, so the change rows left by the previous notification must be cleared
        // before the handler below adds this one's.
        binding.changeLayout.removeAllViews()

        val parser = Parser(ParserData(JsonDsl(), notificationJson))
        // Marks which notification this row currently shows, so a late user lookup can tell.
        binding.userDisplayName.tag = notificationJson
        parser.operation.directReturn<String>("from")?.let { from ->
            authScope.launch(Dispatchers.IO) {
                // When no user is stored for this id, user is null and nulls are passed to the
                // avatar and the name.
                val user = sharedRoom.await().userDao().getUser(from)
                withContext(Dispatchers.Main) {
                    if (binding.userDisplayName.tag === notificationJson) {
                        binding.avatarView.displayContent(user?.displayName, user?.avatar)
                        binding.userDisplayName.text = user?.displayName
                    }
                }
            }
        }

        // Each part falls back to an empty string, but both separators always stay: with no
        // timestamp, no module and pilot "Ops", the text is " ·  · Ops".
        val timestamp = parser.operation.directReturn<Long>("timestamp")?.timeSeconds2MDhm() ?: ""
        val from = module?.nameRes?.stringRes() ?: ""
        val pilot = parser.operation.directReturn<String>("pilot.name") ?: ""
        binding.timeModulePilot.text = "${timestamp} · ${from} · $pilot"

        binding.eventTitle.text = parser.operation.directReturn<String>("event_desc") ?: ""

        // A missing "is_read" counts as read, and only a value above 0 marks a notification read,
        // so 0 shows the dot and 1 hides it.
        val isRead = parser.operation.directReturn<Int>("is_read")?.let { it > 0 } ?: true
        if (isRead) {
            binding.read.gone()
        } else {
            binding.read.visible()
            // The unread dot is a fixed-color oval drawable, created anew on each unread bind.
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.OVAL
            drawable.setColor(Color.parseColor("#FF7575"))
            drawable.cornerRadius = dp(8f)
            binding.read.background = drawable
        }

        // Builds the title from the nested "object" entry in this order: an optional colored icon
        // glyph and a space, an optional muted identifier and two spaces, then the name. With no
        // icon, identifier "T-12" and name "Fix", the title is "T-12  Fix".
        parser.invoke("object") {
            val builder = SpannableStringBuilder()
            // An empty or unknown icon key skips both the glyph and its space. Both spans cover
            // only the first character, and the icon font is loaded from assets on every bind.
            iconMap[operation.directReturn<String>("icon") ?: ""]?.unicode?.let { icon ->
                val string = SpannableString(icon)
                string.setSpan(
                    CompactTypefaceSpan(
                        Typeface.createFromAsset(itemView.context.assets, "iconfont.ttf")
                    ),
                    0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val color = (operation.directReturn<String>("color") ?: "").toColor()
                string.setSpan(ForegroundColorSpan(color), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(string)
                builder.append(" ")
            }
            val identifier = operation.directReturn<String>("identifier") ?: ""
            // A blank identifier is left out together with its two spaces.
            if (identifier.isNotBlank()) {
                val string = SpannableString(identifier)
                string.setSpan(
                    ForegroundColorSpan(colorRes(R.color.text_muted)),
                    0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.append(string)
                builder.append("  ")
            }
            builder.append(operation.directReturn<String>("name") ?: "")
            binding.objectTitle.text = builder
        }

        // locateTo is turned into a string only when the row is clicked, so it carries whatever
        // the change handler stored; if nothing was stored, it is "{}".
        val locateTo = JSONObject()
        // Each change set is shown as its own row inside changeLayout: a comment, or a before/after
        // transform; a comment's id is kept in locateTo.
        parser.get("change_sets", NotificationChangeHandler(locateTo, itemView, binding))

        binding.root.setOnClickListener {
            // These lookups run at click time and each falls back to an empty string.
            val type = parser.operation.directReturn<String>("object.type") ?: ""
            val objectID = parser.operation.directReturn<String>("object._id") ?: ""
            val pilotID = parser.operation.directReturn<String>("pilot._id") ?: ""

            // The type is matched against the WorkItemType keys ("task", "bug", ...; name is the
            // shown name). Unmatched types navigate nowhere but still mark the item read.
            val workTypeValues = WorkItemType.values().map { it.key }
            when {
                // Work item types are checked first, then "space", then "page". For a page, the
                // pilot's id is passed as the library id, and locateTo is passed along.
                workTypeValues.contains(type) -> toWorkItem(objectID, binding, locateTo.toString())
                type == "space" -> toLibrary(objectID, binding)
                type == "page" -> toPage(objectID, pilotID, binding, locateTo.toString())
            }

            // isRead is the value captured at bind time. The server is told first; the dot is then
            // hidden at once rather than waiting for a rebind.
            if (!isRead) {
                authScope.launch {
                    NotificationReadAction(this@NotificationItemViewModel, binding).run()
                }
            }
        }
    }

    /**
     * Opens the work item detail through a deep link that carries the id and locateTo, with an
     * exit animation on the row root keyed by the work item id.
     */
    private fun toWorkItem(workItemId: String, binding: ItemNotificationBinding, locateTo: String) {
        val context = Elnonia.activityContext
        navigateDeepLink(
            "/agile-work-item/detail",
            mapOf("id" to workItemId, "navigateTo" to locateTo),
            OpenWorkItemIntent(workItemId),
            prepareContainerExitElementAnimation(
                context,
                null,
                binding.root,
                workItemId
            ).toBundle()
        )
    }

    // The space and page screens stand in the main navigation graph.
    private fun toLibrary(libraryId: String, binding: ItemNotificationBinding) {
        binding.root.findNavController().navigate(SpaceFragment.deepLink(libraryId))
    }

    private fun toPage(pageId: String, libraryId: String, binding: ItemNotificationBinding, locateTo: String) {
        binding.root.findNavController().navigate(PageDetailFragment.deepLink(libraryId, pageId, locateTo))
    }

    /**
     * Items are keyed by the "_id" value held in the lazy id.
     */
    override fun key(): Any = id

    /**
     * Inflates a row that is not attached to the parent; bind fills it later.
     */
    override fun viewCreator(): (ViewGroup) -> View = { parent ->
        ItemNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
    }

    override fun content(): Array<ContentItem<*>> = arrayOf()

}
