package com.evrovik.ship.product

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.evrovik.R
import com.evrovik.agile.project.ProjectGraph
import com.evrovik.base.model.data.FormProperty
import com.evrovik.model.AppRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** nav_ship signed in at the stand-in, with the user loaded as the shell loads it at start (the forms preset the submitter). */
internal fun shipGraph() = ProjectGraph(R.navigation.nav_ship).also { runBlocking { AppRepository.getMe() } }

/**
 * Types [title] into [form]'s title row (its first edit box) till [fields] hold it: the row hands the text on after
 * a 500 ms pause in typing, and a row bound again while the form's other parts load shows its old text.
 */
internal fun ProjectGraph.typeTitle(form: Fragment, fields: Map<String, FormProperty>, title: String) {
    waitFor {
        form.view?.let { views(it).filterIsInstance<EditText>().firstOrNull() }?.let { box ->
            box.setText(title)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            fields["title"]?.takeIf { it.defaultValue == title }
        }
    }
}

/** Presses [form]'s create action. */
internal fun pressCreate(form: Fragment) =
    form.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.create, 0)
