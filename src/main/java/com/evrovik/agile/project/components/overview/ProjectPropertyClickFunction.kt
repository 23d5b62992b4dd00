package com.evrovik.agile.project.components.overview

import android.view.View
import androidx.fragment.app.findFragment

/**
 * "Show more" of a property widget: opens the widget's full screen from the overview holding the
 * card.
 */
class ProjectPropertyClickFunction(private val item: ProjectWidgetContent) : (View) -> Unit {
    override fun invoke(view: View) {
        view.findFragment<OverViewFragment>().toFullScreen(view, item.projectWidget)
    }
}
