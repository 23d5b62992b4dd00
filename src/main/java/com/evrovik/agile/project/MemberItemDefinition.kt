/*
 * Lets a phase-creation form pick a member for one PhaseProperty. Tapping the row opens user
 * selection, looks the chosen id up in the shared Room database, shows that user's avatar and
 * stores the id as the property's request parameter in viewModel.baseOption under property.tag.
 * The delete icon hides the avatar and sets that parameter back to null.
 */
package com.evrovik.agile.project

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.findFragment
import com.evrovik.agile.R
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.selectUser
import com.evrovik.base.model.sharedRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MemberItemDefinition(
    private val property: PhaseProperty,
    private val viewModel: CreatePhaseViewModel
) : BaseCreateItemDefinition(
    property.isRequired,
    property.tag,
    property.title
) {

    override fun createContentView(parent: ViewGroup): View {
        return parent.textContent()
    }

    override fun bindContentView(contentView: View) {
        val avatarViewLayout = contentView.findViewById<ConstraintLayout>(R.id.avatarViewLayout)
        // Clearing touches the option map only when baseOption holds a value; the entry under
        // property.tag must be a PhaseProperty.
        contentView.findViewById<AppCompatImageView>(R.id.delete).setOnClickListener {
            avatarViewLayout.gone()
            viewModel.baseOption.value?.let { options ->
                options[property.tag] = (options[property.tag] as PhaseProperty).copy(requestParameter = null)
            }
        }
    }

    override fun itemClick(view: View) {
        super.itemClick(view)
        // The database lookup runs on the IO dispatcher, and the view and option updates switch to
        // Main.
        selectUser(view.findFragment()) {
            CoroutineScope(Dispatchers.IO).launch {
                val user = sharedRoom.await().userDao().getUser(it)
                // If no stored user has the selected id, nothing changes: no avatar is shown and
                // the option keeps its previous parameter.
                if (user != null) {
                    withContext(Dispatchers.Main) {
                        val avatarViewLayout = view.findViewById<ConstraintLayout>(R.id.avatarViewLayout)
                        avatarViewLayout.visible()

                        view.findViewById<AvatarView>(R.id.avatar)
                            .displayContent(user.displayName, user.avatar)

                        // Here `it` is the selected user id; the copy keeps the rest of the
                        // property and only replaces its request parameter, which createPhase sends.
                        viewModel.baseOption.value?.let { options ->
                            options[property.tag] = (options[property.tag] as PhaseProperty).copy(requestParameter = it)
                        }
                    }
                }
            }
        }
    }
}
