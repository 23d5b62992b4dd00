/*
 * Base screen that lists a view model's participants in a recycler view, under a header titled for
 * participants with an add action. Subclasses supply the view model. On view creation the fragment
 * binds the recycler view to it, then observes participants and rebuilds the row list on each
 * emission. An empty list switches to the empty state, and each row's remove action calls
 * viewModel.onRemove with that row's participant.
 */
package com.evrovik.base.components.participants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentParticipantsBinding
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

abstract class ParticipantsFragment<T : ParticipantsViewModel> : Fragment() {

    protected val participantsBinding: FragmentParticipantsBinding by FragmentViewBindingProperty(
        FragmentParticipantsBinding::class.java,
        null
    )

    abstract val viewModel: T

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view comes from the binding delegate, so the inflater and container passed in go
        // unused.
        return participantsBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        participantsBinding.run {
            header.title.text = R.string.participants.stringRes()
            header.selected.gone()
            header.sure.text = R.string.add.stringRes()

            recyclerView.run {
                applySystemBars(EdgeToEdge.PADDING_BOTTOM)
                // The recycler view is bound to the view model before participants are observed,
                // so the first emission already finds it bound.
                bind(viewModel, this@ParticipantsFragment)

                viewModel.participants.observe(viewLifecycleOwner) { participants ->
                    if (participants.isEmpty()) {
                        // An empty list only changes the loading state; data keeps its previous
                        // rows.
                        setLoadingState(LoadingState.EMPTY)
                    } else {
                        setLoadingState(LoadingState.SUCCESS)
                        // Clearing first makes each emission replace the rows instead of
                        // appending, e.g. three participants then two leaves two rows.
                        data.clear()
                        participants.forEach { participant ->
                            data.add(ParticipantItemDefinition(participant) {
                                viewModel.onRemove(participant)
                            })
                        }
                    }
                    // Runs in both branches, so the view refreshes after either state change.
                    notifyChanged()
                }
            }
        }
    }
}
