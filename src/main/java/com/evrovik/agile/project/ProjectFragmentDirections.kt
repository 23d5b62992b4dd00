/*
 * Builds the navigation requests for moves away from the project screen. Each companion factory
 * wraps its arguments in a private data class that implements NavDirections. That class pairs a
 * fixed R.id action id with a fresh Bundle of named values, built on every getArguments call.
 * Callers only ever see the NavDirections interface, so the concrete classes can change without
 * touching them. Being data classes, two requests built with equal arguments compare equal.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evrovik.agile.R
import com.evrovik.agile.model.data.TemplateType
import java.io.Serializable

/**
 * The private constructor means no instance is ever made; all entry points live in the companion
 * object.
 */
class ProjectFragmentDirections private constructor() {
  /**
   * The Bundle key "uuid" is the contract with the receiving screen, which reads the value back by
   * that exact string, so renaming the property is fine but renaming the key is not.
   */
  private data class ActionProjectFragmentToCreateWorkItemFragment(
    public val uuid: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_projectFragment_to_createWorkItemFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("uuid", this.uuid)
        return result
      }
  }

  private data class ActionProjectFragmentToProjectSettingFragment(
    public val projectId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_projectFragment_to_projectSettingFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("projectId", this.projectId)
        return result
      }
  }

  private data class ActionProjectFragmentToCreateDeliverableFragment(
    public val projectId: String,
    public val workItemId: String?,
    public val deliverableId: String?,
    public val deliverableName: String?,
    public val enableOption: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_projectFragment_to_createDeliverableFragment

    /**
     * Nullable values are still written, so a null workItemId becomes an explicit null entry under
     * its key rather than a missing key.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("projectId", this.projectId)
        result.putString("workItemId", this.workItemId)
        // These three keys are snake_case while the property names are camelCase, so the receiving
        // side must read "deliverable_id", "deliverable_name" and "enable_option", not the
        // property names.
        result.putString("deliverable_id", this.deliverableId)
        result.putString("deliverable_name", this.deliverableName)
        result.putString("enable_option", this.enableOption)
        return result
      }
  }

  private data class ActionProjectFragmentToOverviewPropertyFragment(
    public val widgetId: String,
    public val projectId: String,
    public val type: String,
    public val permission: String? = "false"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_projectFragment_to_overviewPropertyFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("widgetId", this.widgetId)
        result.putString("projectId", this.projectId)
        result.putString("type", this.type)
        result.putString("permission", this.permission)
        return result
      }
  }

  /**
   * Statistics and Trend take the same "widgetId" key and differ only in action id, so calling the
   * wrong factory silently opens the other screen with a valid argument.
   */
  private data class ActionProjectFragmentToOverviewStatisticsFragment(
    public val widgetId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_projectFragment_to_overviewStatisticsFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("widgetId", this.widgetId)
        return result
      }
  }

  private data class ActionProjectFragmentToOverviewTrendFragment(
    public val widgetId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_projectFragment_to_overviewTrendFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("widgetId", this.widgetId)
        return result
      }
  }

  private data class ActionProjectFragmentToProjectAdvancedSettingFragment(
    public val projectId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_projectFragment_to_projectAdvancedSettingFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("projectId", this.projectId)
        return result
      }
  }

  private data class ActionProjectFragmentToTrashFragment(
    public val projectId: String,
    public val templateType: TemplateType
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_projectFragment_to_trashFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("projectId", this.projectId)
        // The type check runs at run time on each getArguments call, testing Parcelable first, so
        // a TemplateType implementing both interfaces is stored as a Parcelable. A Kotlin enum is
        // Serializable through java.lang.Enum, so an enum TemplateType takes the putSerializable
        // branch.
        if (Parcelable::class.java.isAssignableFrom(TemplateType::class.java)) {
          result.putParcelable("templateType", this.templateType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TemplateType::class.java)) {
          result.putSerializable("templateType", this.templateType as Serializable)
        } else {
          // This is reached only if TemplateType is neither Parcelable nor Serializable. It fails
          // when the arguments are read, not when the factory builds the request.
          throw UnsupportedOperationException(TemplateType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Each factory returns the NavDirections interface, not the private class, keeping the concrete
   * types out of callers' reach.
   */
  public companion object {
    public fun actionProjectFragmentToCreateWorkItemFragment(uuid: String): NavDirections =
        ActionProjectFragmentToCreateWorkItemFragment(uuid)

    public fun actionProjectFragmentToProjectSettingFragment(projectId: String): NavDirections =
        ActionProjectFragmentToProjectSettingFragment(projectId)

    public fun actionProjectFragmentToCreateDeliverableFragment(
      projectId: String,
      workItemId: String?,
      deliverableId: String?,
      deliverableName: String?,
      enableOption: String?,
    ): NavDirections = ActionProjectFragmentToCreateDeliverableFragment(projectId, workItemId,
        deliverableId, deliverableName, enableOption)

    public fun actionProjectFragmentToOverviewPropertyFragment(
      widgetId: String,
      projectId: String,
      type: String,
      permission: String? = "false",
    ): NavDirections = ActionProjectFragmentToOverviewPropertyFragment(widgetId, projectId, type,
        permission)

    public fun actionProjectFragmentToOverviewStatisticsFragment(widgetId: String): NavDirections =
        ActionProjectFragmentToOverviewStatisticsFragment(widgetId)

    public fun actionProjectFragmentToOverviewTrendFragment(widgetId: String): NavDirections =
        ActionProjectFragmentToOverviewTrendFragment(widgetId)

    public fun actionProjectFragmentToProjectAdvancedSettingFragment(projectId: String):
        NavDirections = ActionProjectFragmentToProjectAdvancedSettingFragment(projectId)

    public fun actionProjectFragmentToTrashFragment(projectId: String, templateType: TemplateType):
        NavDirections = ActionProjectFragmentToTrashFragment(projectId, templateType)
  }
}
