package com.evrovik.agile.project.components.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.agile.R
import com.evrovik.base.widgets.dialog.ActionDialogFragment
import com.evrovik.base.widgets.dialog.DialogAction

class SettingActionDialog() : ActionDialogFragment() {

    // The title goes in the arguments, which the fragment manager keeps when it builds the
    // dialog again through the no-argument constructor.
    constructor(title: String) : this() {
        arguments = Bundle().apply { putString(TITLE, title) }
    }

    private val title: String get() = arguments?.getString(TITLE).orEmpty()

    override fun onCreateTitleLayout(dialog: ConstraintLayout): View {
        // Inflated against dialog for layout params but not attached; the returned view becomes
        // the title area.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_overview_action_setting, dialog, false)
        val titleView = view.findViewById<TextView>(R.id.title)
        titleView?.text = title
        return view
    }

    companion object {
        private const val TITLE = "SettingActionDialog.title"
    }
}

// The call forms the overview uses for the dialog's actions and its action listener.
fun SettingActionDialog.setActions(list: List<DialogAction>) {
    actions = ArrayList(list)
}

fun SettingActionDialog.setOnActionListener(listener: (Int) -> Unit) {
    onActionListener = listener
}
