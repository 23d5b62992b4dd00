/*
 * Describes a work item type by id, key, name, color, icon name and group, with text defaulting to
 * name for the Optional interface. The companion holds built-in types, and values() returns six of
 * them, leaving out the plan-group PHASE and MILESTONE. getIcon turns the icon name into a
 * drawable id, getIconUnicode resolves it through the shared icon map, and toJson writes the
 * fields out.
 */
package com.evrovik.agile.model.data

import android.content.Context
import com.evrovik.base.model.data.Optional
import com.evrovik.base.tools.getIconMap
import com.elnonia.common.Elnonia
import java.io.Serializable
import org.json.JSONObject

data class WorkItemType(
  override val id: Any,
  val key: String,
  val name: String,
  override val color: String,
  override val icon: String,
  val group: Group,
  val realGroup: String,
  val scope: WorkItemTypeScope? = null,
  override val text: String = name
) : Serializable, Optional {
  enum class Group(val value: Int) {
    REQUIREMENT(1),
    TASK(2),
    BUG(3),
    ISSUE(4),
    PLAN(5);

    companion object {
      /**
       * Returns null when no group has the given value, for example 6.
       */
      fun fromValue(value: Int): Group? {
        return values().find { it.value == value }
      }
    }
  }

  fun getIcon(context: Context = Elnonia.activityContext): Int? {
    // Drawable names can't hold hyphens, so "bug-square-fill" is looked up as
    // icon_bug_square_fill.
    val realName = Regex("-").replace(icon, "_")
    with(context) {
      val id = resources.getIdentifier("icon_$realName", "drawable", this.packageName)
      // getIdentifier gives 0 when no such drawable exists, and that case is returned as null.
      return if (id == 0) {
        null
      } else {
        id
      }
    }
  }

  fun getIconUnicode(): String {
    getIconMap()[icon]?.unicode?.let { return it }

    // When the icon map has no entry, an icon name is chosen by key instead; PHASE and MILESTONE
    // share the key work_item, so they fall through to an empty string here.
    return when (key) {
      "epic" -> "epic-square-fill"
      "feature" -> "feature-square-fill"
      "phase" -> "phase-fill"
      "milestone" -> "milestone-fill"
      "story" -> "user-story-square-fill"
      "task" -> "task-square-fill"
      "affairs" -> "issue-square-fill"
      "bug" -> "bug-square-fill"
      else -> ""
    }
  }

  companion object {
    val EPIC = WorkItemType(
      1,
      "epic",
      "史诗",
      "#FF7747",
      "epic-square-fill",
      Group.REQUIREMENT,
      "epic",
    )

    val FEATURE = WorkItemType(
      2,
      "feature",
      "特性",
      "#9473FD",
      "feature-square-fill",
      Group.REQUIREMENT,
      "feature"
    )

    val STORY = WorkItemType(
      3,
      "story",
      "用户故事",
      "#2DBCFF",
      "user-story-square-fill",
      Group.REQUIREMENT,
      "story"
    )

    val TASK = WorkItemType(
      4,
      "task",
      "任务",
      "#73D897",
      "task-square-fill",
      Group.TASK,
      "task"
    )

    val BUG = WorkItemType(
      5,
      "bug",
      "缺陷",
      "#F75A55",
      "bug-square-fill",
      Group.BUG,
      "bug"
    )

    val AFFAIRS = WorkItemType(
      6,
      "affairs",
      "事务",
      "#9A7EF4",
      "issue-square-fill",
      Group.REQUIREMENT,
      "affairs"
    )

    /**
     * PHASE and MILESTONE share the same key and id, so only realGroup and their display fields
     * tell them apart.
     */
    val PHASE = WorkItemType(
      "",
      "work_item",
      "规划",
      "#56ABFB",
      "phase-fill",
      Group.PLAN,
      "phase"
    )

    val MILESTONE = WorkItemType(
      "",
      "work_item",
      "里程碑",
      "#73d897",
      "milestone-fill",
      Group.PLAN,
      "milestone"
    )

    fun values() = arrayOf(EPIC, FEATURE, STORY, TASK, BUG, AFFAIRS)
  }

  /**
   * group is written as its numeric value, as toWorkItemType reads it.
   */
  fun toJson(): JSONObject {
    // text is left out, so a text value that differs from name does not appear in the JSON.
    return JSONObject(mapOf(
      "_id" to id,
      "key" to key,
      "name" to name,
      "color" to color,
      "icon" to icon,
      "group" to group.value,
      "real_group" to realGroup,
      "scope" to scope?.toJson()
    ))
  }
}
