/*
 * Shows the teams from the activity-scoped auth response as a list and lets the user pick one or
 * go on to create a team. Item view models are built from the shared response and all report
 * clicks through teamsViewModel.itemClickEvent. A click sends the pass token and team id to
 * handleChooseTeam behind a loading toast. Its finishEvent closes the whole activity, while
 * errorEvent only hides the toast. If the response has no teams or no pass token, the screen pops
 * itself off the back stack.
 */
package com.evrovik.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.auth.databinding.FragmentTeamsBinding
import com.evrovik.auth.model.AuthRequestScope
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.loge
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.LoadingToast
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged

class TeamsFragment : Fragment() {

    /**
     * Lazy on the fragment, so the same binding is built once per fragment instance and returned
     * again if the view is recreated; the create button's bottom system-bar margin is set at that
     * single inflation.
     */
    private val binding by lazy {
        FragmentTeamsBinding.inflate(layoutInflater).apply {
            create.applySystemBars(EdgeToEdge.MARGIN_BOTTOM)
        }
    }

    /**
     * Scoped to the activity, so it carries the token-and-teams response and request scope set by
     * earlier screens of the same activity.
     */
    private val shareAuthDataViewModel: ShareAuthDataViewModel by activityViewModels()

    private val teamsViewModel: TeamsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Holds the shared-axis enter animation until the first pre-draw, after the list has been
        // filled below.
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }

        binding.recyclerView.bind(teamsViewModel, this)
        subscribeUI()

        val teams = shareAuthDataViewModel.tokenAndTeamsResponse?.teams
        val passToken = shareAuthDataViewModel.tokenAndTeamsResponse?.passToken
        // Both values are needed, because a team click cannot be handled without the pass token.
        if (teams != null && passToken != null) {
            binding.recyclerView.data.clear()
            binding.recyclerView.data.addAll(
                teams.map {
                    TeamItemViewModel(it, teamsViewModel.itemClickEvent)
                }
            )
            binding.recyclerView.notifyChanged()
        } else {
            loge("teams == null")
            findNavController().popBackStack()
        }

        // Falls back to a count of 0 when teams is null, so the hint is still set on the pop-back
        // path.
        binding.titleHint.text = stringRes(R.string.login_teams_exits_tip, teams?.size ?: 0)
        when (shareAuthDataViewModel.requestScope) {
            AuthRequestScope.SIGNIN -> binding.createGroup.gone()
            // Any other request scope leaves the group's visibility as the layout defines it.
            AuthRequestScope.SIGNUP -> binding.createGroup.visible()
            else -> Unit
        }

        binding.create.setOnClickListener {
            findNavController().navigate(R.id.action_teamsFragment_to_setupTeamFragment)
        }
    }

    private fun subscribeUI() {
        teamsViewModel.itemClickEvent.observe(viewLifecycleOwner) { teamId ->
            val passToken = shareAuthDataViewModel.tokenAndTeamsResponse?.passToken
            // Drops the click with only a log, so no loading toast is left showing.
            if (passToken == null || teamId == null) {
                loge("passToken =" + passToken + " || teamId = " + teamId)
                return@observe
            }
            // The toast stays up until finishEvent or errorEvent dismisses it.
            LoadingToast.show(context) {}
            teamsViewModel.handleChooseTeam(passToken, teamId)
        }
        teamsViewModel.finishEvent.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
            requireActivity().finish()
        }
        teamsViewModel.errorEvent.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
        }
    }
}
