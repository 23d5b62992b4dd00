package com.evrovik.agile.project.components.plan

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.agile.project.ProjectViewModel
import com.evrovik.agile.project.findProjectFragment
import com.evrovik.base.components.presentation.SingleContentComponentFragment

/**
 * The plan component of a waterfall project: one content, the ProjectPlanFragment.
 */
class PlanComponentFragment : SingleContentComponentFragment() {

    override fun createContent(): Fragment {
        val project = ViewModelProvider(findProjectFragment()).get(ProjectViewModel::class.java)
            .project.value?.project
        return ProjectPlanFragment().apply {
            // Plan and milestone components belong to waterfall projects.
            arguments = ProjectPlanFragmentArgs(project?.templateType ?: TemplateType.WATERFALL, component.id, component.extra.getString("key") ?: "plan").toBundle()
        }
    }
}
