/*
 * Shows one workload record row, parsed from a JSON object into reporter uid, report time and
 * duration. bind fills time and duration at once. It clears the name and hides the avatar, then
 * loads the reporter from the shared Room database in the background and fills them on the main
 * thread. A static WeakHashMap keyed by row view keeps each view's pending lookup, so a recycled
 * view cancels the previous record's lookup before starting its own.
 */
package com.evrovik.agile.detail.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemWorkloadRecordBinding
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.tools.timeSeconds2MD
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.WeakHashMap

class RecordItemViewModel(record: JSONObject) : ItemDefinition {
    private val parser = Parser(ParserData(JsonDsl(), record))
    /**
     * Missing fields fall back to an empty string, 0L or 0.0 rather than null.
     */
    private val id = parser.operation.directReturn("_id", String::class) ?: ""
    private val uid = parser.operation.directReturn("reported_by", String::class) ?: ""
    private val reportTime = parser.operation.directReturn("reported_at", Long::class) ?: 0L
    private val duration = parser.operation.directReturn("duration", Double::class) ?: 0.0

    override fun key(): Any  = id

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return {
            LayoutInflater.from(it.context).inflate(R.layout.item_workload_record, it, false)
        }
    }

    override fun bind(itemView: View) {
        val binding = ItemWorkloadRecordBinding.bind(itemView)
        // Cancelling first keeps a slow lookup for the record this view showed before from writing
        // that user into the row after it has been rebound.
        pendingLookups.remove(itemView)?.cancel()
        binding.name.setText("")
        binding.avatar.visibility = View.INVISIBLE
        pendingLookups[itemView] = globalAuthScope.launch {
            // If no user matches uid, the name stays empty and the avatar stays invisible.
            sharedRoom.await().userDao().getUser(uid)?.let { user ->
                withContext(Dispatchers.Main) {
                    binding.avatar.visibility = View.VISIBLE
                    binding.avatar.displayContent(user.displayName, user.avatar)
                    binding.name.setText(user.displayName)
                }
            }
        }
        binding.time.setText(timeSeconds2MD(reportTime))
        binding.duration.setText(hour(duration, "h"))
    }

    /**
     * Only duration is compared as content, so rows with the same id rebind when the duration
     * changes.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(duration))

    private companion object {
        // Shared by all instances; weak keys let an entry go once its view is no longer referenced
        // elsewhere.
        private val pendingLookups = WeakHashMap<View, Job>()
    }
}
