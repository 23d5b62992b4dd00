/*
 * Hosts TheiaFragment full screen, passing the content, id and editable flag from its intent
 * extras into the fragment's arguments. When the screen finishes for good, it closes and drops the
 * callback registered under that id in theiaCallbacks.
 */
package com.evrovik.base.text

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.fragment.app.commit
import com.evrovik.base.databinding.PageFragmentBinding
import com.evrovik.base.tools.setContainerEnterElementAnimation
import java.util.UUID

class TheiaActivity : AppCompatActivity() {

    private val binding by lazy { PageFragmentBinding.inflate(layoutInflater) }

    private val content by lazy { intent.extras?.getString(CONTENT).orEmpty() }

    private val theiaId by lazy { intent.extras?.getSerializable(ID) as? UUID }

    /**
     * Falls back to true only when the intent has no extras at all; if there are extras but no
     * such key, getBoolean yields false.
     */
    private val editable by lazy { intent.extras?.getBoolean(EDITABLE) ?: true }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContainerEnterElementAnimation("theia")
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars; TheiaFragment's insets listener adds the matching
        // margins.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(binding.root)

        // Runs on each creation, rotation included, putting a fresh fragment built from the same
        // extras into the container.
        supportFragmentManager.commit {
            replace(binding.container.id, TheiaFragment().apply {
                arguments = TheiaFragment.newBundle(content, theiaId, editable)
            })
        }
    }

    /**
     * Closes and unregisters this editor's callback once the screen finishes; a rotation keeps it.
     * A callback already removed by the toolbar is not closed twice.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            theiaCallbacks[theiaId]?.close()
            theiaCallbacks.remove(theiaId)
        }
    }

    companion object {
        const val CONTENT = "content"
        const val ID = "id"
        const val EDITABLE = "editable"

        fun newBundle(content: String, uuid: UUID, editable: Boolean) = Bundle().apply {
            putString(CONTENT, content)
            putSerializable(ID, uuid)
            putBoolean(EDITABLE, editable)
        }
    }
}
