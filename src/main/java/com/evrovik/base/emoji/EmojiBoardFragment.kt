/*
 * Shows emoji grouped under headers in a RecyclerView, with a backspace button. A view model built
 * from the argument key supplies the groups. On each update the list data is cleared, refilled
 * with one header per group followed by its items, and the list is told to redraw. Clicks go to
 * emojiItemClick and backspace, which by default forward to the adapter stored in emojiBoardMap
 * under the same key, if there is one.
 */
package com.evrovik.base.emoji

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.recyclerview.EmojiBoardLayoutManager
import com.evrovik.base.databinding.FragmentEmojiBoardBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged

/**
 * Emoji board: the groups of emoji_rule.json, each a header and its emoji, and a backspace key.
 * The callbacks come from the [EmojiBoardAdapter] registered in [emojiBoardMap] under the
 * "EmojiBoardFragment.uud" argument; subclasses may override them instead.
 */
open class EmojiBoardFragment : Fragment() {

    private val uuid: String? by lazy { arguments?.getString(UUID) }

    /**
     * Looked up on every access rather than cached, so a later change to the map entry is seen.
     * With no argument key or no entry, the default callbacks do nothing.
     */
    private val adapter: EmojiBoardAdapter? get() = uuid?.let { emojiBoardMap[it] }

    val binding by FragmentViewBindingProperty(FragmentEmojiBoardBinding::class.java, null)

    /**
     * Created on first use. The factory hands the view model the same key that the adapter lookup
     * uses.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = EmojiBoardViewModel(uuid) as T
        })[EmojiBoardViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = EmojiBoardLayoutManager(requireContext())
        binding.recyclerView.bind(viewModel, this)
        binding.backspace.setOnClickListener { backspace() }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.emojis.observe(viewLifecycleOwner) { groups ->
            binding.recyclerView.getData().apply {
                clear()
                groups.forEach { group ->
                    add(EmojiHeadDefinition(group.groupName, group.groupType))
                    group.icons.forEach { icon ->
                        add(EmojiItemDefinition(icon, group.groupType) { emojiItemClick(icon) })
                    }
                }
            }
            binding.recyclerView.notifyChanged()
        }
    }

    open fun emojiItemClick(icon: String) {
        adapter?.itemEmojiOnClick?.invoke(icon)
    }

    open fun backspace() {
        adapter?.backspaceOnClick?.invoke()
    }

    companion object {
        const val UUID = "EmojiBoardFragment.uud"
    }
}
