/*
 * Shows one library's screen, which opens with a Material container transform from the tapped list
 * item. The library id comes from extras written by newBundle and also becomes the content view's
 * transition name, so it must equal the shared-element name the caller used. onCreate sets up the
 * transitions first, then the layout, then the view model.
 */
package com.evrovik.wiki

import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.evrovik.wiki.databinding.ActivityLibraryBinding

class LibraryActivity : AppCompatActivity() {

    /**
     * Throws when the extra is missing; initContainerTransform reads it first, so a missing id
     * fails before super.onCreate.
     */
    private val libraryId: String by lazy {
        intent.extras?.getString(LIBRARY_ID) ?: throw Exception()
    }

    private val viewModel by lazy {
        // A custom factory passes the library id into the constructor; it runs only when the
        // provider holds no stored instance.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return LibraryActivityViewModel(libraryId) as T
            }
        }).get(LibraryActivityViewModel::class.java)
    }

    private val binding: ActivityLibraryBinding by lazy {
        ActivityLibraryBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and setContentView.
        initContainerTransform()
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(binding.root)
        // Touching the lazy property creates or fetches the view model now.
        viewModel
    }

    private fun initContainerTransform() {
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        findViewById<View>(android.R.id.content).transitionName = libraryId
        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        window.sharedElementEnterTransition = MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            duration = 300L
        }
        window.sharedElementReturnTransition = MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            duration = 250L
        }
    }

    companion object {

        private const val LIBRARY_ID = "libraryId"

        fun newBundle(libraryId: String): Bundle {
            return Bundle().apply {
                putString(LIBRARY_ID, libraryId)
            }
        }
    }
}
