/*
 * Shows topics in a list that starts in a loading state and reloads them from TopicsViewModel each
 * time the fragment resumes. Every emission is filtered to the fragment's scope and rebuilds the
 * rows. Each row's favorite click calls back into the same view model.
 */
package com.evrovik.discuss

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.discuss.model.data.Topic
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * The topics of one scope: all (no scope type), "organization" (public topics) or "team" (the
 * others). The star of a row toggles the topic's favorite.
 */
class TopicsFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(PageRecyclerViewBinding::class.java, null)

    /**
     * Read on first use, which happens inside the observer; requireArguments throws
     * IllegalStateException if the fragment has no arguments.
     */
    private val args by lazy { TopicsFragmentArgs.fromBundle(requireArguments()) }

    private val viewModel: TopicsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.bind(viewModel, this)
        binding.recyclerView.initLoadingState(LoadingState.LOADING)
        // Every emission clears and refills the rows, so the list mirrors the latest topics.
        viewModel.topics.observe(viewLifecycleOwner) { topics ->
            val shown = topics.filter { inScope(it) }
            binding.recyclerView.apply {
                data.clear()
                shown.forEach { topic ->
                    data.add(object : TopicItemDefinition(topic) {
                        // Each row captures its own topic, so a click favorites the topic of that
                        // row.
                        override val onFavoriteClick: () -> Unit = { viewModel.onFavorite(topic) }
                    })
                }
                // Example: three topics with one public, under the team scope, give two rows and
                // SUCCESS; under the organization scope with no public topics, the list shows
                // EMPTY.
                setLoadingState(if (shown.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                notifyChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume picks up topic changes made while another screen was shown.
        viewModel.getTopics()
    }

    private fun inScope(topic: Topic) = when (args.scopeType) {
        TopicsPresentation.ORGANIZATION.requestField -> topic.isPublic
        TopicsPresentation.TEAM.requestField -> !topic.isPublic
        else -> true
    }
}
