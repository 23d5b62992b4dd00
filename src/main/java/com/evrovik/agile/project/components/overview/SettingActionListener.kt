package com.evrovik.agile.project.components.overview

import android.view.View
import com.evrovik.agile.R
import com.evrovik.agile.model.data.ProjectWidget
import com.evrovik.base.tools.ConstraintLoadingState

/**
 * The actions of a widget's setting dialog: refresh reloads the widget (the card shows loading
 * until its content comes back), full screen opens the widget's own screen.
 */
class SettingActionListener(
    private val dialog: SettingActionDialog,
    private val itemDefinition: OverViewItemDefinition,
    private val fragment: OverViewFragment,
    private val projectWidget: ProjectWidget,
    private val rootView: View
) : (Int) -> Unit {
    override fun invoke(actionId: Int) {
        dialog.dismiss()
        when (actionId) {
            R.id.action_refresh -> {
                itemDefinition.setState(ConstraintLoadingState.LOADING)
                fragment.viewModel.refreshWidget(projectWidget.id)
            }
            R.id.action_full_screen -> fragment.toFullScreen(rootView, projectWidget)
        }
    }
}
