package com.evrovik.agile.project.components.milestone

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.agile.project.ProjectViewModel
import com.evrovik.agile.project.findProjectFragment
import com.evrovik.base.components.presentation.SingleContentComponentFragment

/**
 * The milestone component of a waterfall project: one content, the ProjectMilestoneFragment.
 */
class MilestoneComponentFragment : SingleContentComponentFragment() {

    override fun createContent(): Fragment {
        val project = ViewModelProvider(findProjectFragment()).get(ProjectViewModel::class.java)
            .project.value?.project
        return ProjectMilestoneFragment().apply {
            // Plan and milestone components belong to waterfall projects.
            arguments = ProjectMilestoneFragmentArgs(project?.templateType ?: TemplateType.WATERFALL, component.id, component.extra.getString("key") ?: "milestone").toBundle()
        }
    }
}
