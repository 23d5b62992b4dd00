/*
 * Shows an existing project's name, identifier and description in the shared overview item. Those
 * fields can be edited only when the project's permissions allow basic-setting changes. The
 * request payload reuses the parent's but leaves out the template type and icon.
 */
package com.evrovik.agile.project

import android.text.SpannableStringBuilder
import android.view.View

import com.evrovik.agile.AgilePermission
import com.evrovik.agile.databinding.ItemProjectSettingOverviewBinding
import com.evrovik.agile.model.data.Project
import com.evrovik.base.tools.gone

class ProjectSettingOverviewViewModel(private val project: Project?) : ProjectOverviewViewModel() {

    override fun bind(itemView: View) {
        super.bind(itemView)
        // A null project keeps whatever the parent bind set up and leaves the fields unfilled.
        val safeProject = project ?: return
        val binding = ItemProjectSettingOverviewBinding.bind(itemView)
        val isEditEnable = AgilePermission.PROJECT_BASIC_SETTING.isPermitted(safeProject.permissions)
        // The type group is hidden, and getRequestData also strips "template_type" from the
        // payload.
        binding.typeGroup.gone()

        binding.titleEditText.apply {
            setText(SpannableStringBuilder(safeProject.name))
            isEnabled = isEditEnable
        }
        binding.identifierEditText.apply {
            setText(SpannableStringBuilder(safeProject.identifier))
            isEnabled = isEditEnable
        }
        binding.descriptionEditText.apply {
            setText(SpannableStringBuilder(safeProject.description))
            isEnabled = isEditEnable
        }
    }

    override fun getRequestData(): Map<String, Any>? {
        // A null parent payload stays null; otherwise it is copied into a mutable map so that keys
        // can be removed.
        val json = super.getRequestData() ?: return null
        val data = json.toMutableMap()
        data.remove("template_type")
        data.remove("icon")
        return data
    }
}
