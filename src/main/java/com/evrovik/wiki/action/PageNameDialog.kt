/*
 * One dialog serves both creating a folder and renaming a page. The entry functions set the title,
 * the optional page, the starting requestMap values and onSure, then show the dialog in the
 * caller's childFragmentManager. The single GroupNameItemDefinition row writes edits back under
 * the keys title and emoji_icon. Confirming passes the trimmed title and the emoji to onSure.
 */
package com.evrovik.wiki.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.evrovik.base.tools.stringRes
import com.evrovik.wiki.R
import com.evrovik.wiki.databinding.FragmentCreateFolderBinding
import com.evrovik.wiki.model.data.Page
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged

/**
 * Asks for a new folder's name and icon; [callback] gets the name and the picked emoji (null when none).
 */
fun Fragment.createFolder(callback: (folderName: String, emojiIcon: String?) -> Unit) {
    PageNameDialogFragment().apply {
        titleText = stringRes(R.string.page_more_create_folder)
        // The map starts empty, so confirming before typing a name does nothing.
        onSure = callback
    }.show(childFragmentManager, "createFolder")
}

/**
 * Asks for a page's new name and icon, starting from its current ones.
 */
fun Fragment.renamePage(page: Page, callback: (title: String, emojiIcon: String?) -> Unit) {
    PageNameDialogFragment().apply {
        titleText = stringRes(R.string.page_more_rename)
        this.page = page
        // Seeding the map means that confirming without edits returns the current name. A page
        // without an emoji leaves the key absent, so the callback gets null.
        requestMap["title"] = page.name
        page.emojiIcon?.let { requestMap["emoji_icon"] = it }
        onSure = callback
    }.show(childFragmentManager, "renamePage")
}

internal class PageNameDialogFragment : DialogFragment() {
    var titleText: String = ""
    var page: Page? = null
    val requestMap = mutableMapOf<String, String>()
    /**
     * A no-op until an entry function sets it.
     */
    var onSure: (String, String?) -> Unit = { _, _ -> }

    private lateinit var binding: FragmentCreateFolderBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCreateFolderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = titleText
        binding.close.setOnClickListener { dismiss() }
        binding.recyclerView.apply {
            bind(RecyclerViewViewModel.create(), this@PageNameDialogFragment)
            // The row gets the same map and writes each change back into it under its key.
            data.add(GroupNameItemDefinition(requestMap, page) { key, text -> requestMap[key] = text })
            notifyChanged()
        }
        binding.sure.setOnClickListener {
            // A blank name is not sent.
            val title = requestMap["title"].orEmpty().trim()
            // For example, "  Notes " becomes "Notes", while "   " trims to empty and keeps the
            // dialog open.
            if (title.isEmpty()) return@setOnClickListener
            onSure(title, requestMap["emoji_icon"])
            // The dialog closes only after onSure has run.
            dismiss()
        }
    }
}
