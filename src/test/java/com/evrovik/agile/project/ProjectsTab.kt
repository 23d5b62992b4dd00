package com.evrovik.agile.project

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainShell
import com.evrovik.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/** Taps the row of project [name] in the projects tab (the page the shell starts at) and waits for the project page. */
internal fun MainShell.openProject(name: String): ProjectFragment {
    val list = waitFor { (top as? ProjectsFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
    waitFor { list.children.firstOrNull { it.findViewById<TextView>(R.id.nameTextView)?.text == name } }.performClick()
    return waitFor { (top as? ProjectFragment)?.takeIf { it.view != null } }
}

/** Taps the component chip of [page] whose text starts with [name]. */
internal fun MainShell.openComponent(page: ProjectFragment, name: String) = waitFor {
    page.view?.findViewById<ChipGroup>(R.id.chip_group)?.children?.map { it as Chip }?.firstOrNull { it.text.startsWith(name) }
}.performClick()

/** The first fragment of type [T] with a view, anywhere in the activity (dialogs too). */
internal inline fun <reified T : Fragment> MainShell.shown(): T? =
    all(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.view != null }

/** The first text view under [view] whose text holds [text]. */
internal fun textView(view: View, text: String): TextView? = when {
    view is TextView && view.text.toString().contains(text) -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
    else -> null
}
