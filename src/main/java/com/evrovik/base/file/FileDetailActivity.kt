/*
 * Shows a file's details by building a FileDetailViewModel from a fileId extra and passing the
 * same extras to the navigation graph in its nav host; callers should start it with the bundle
 * from newBundle.
 */
package com.evrovik.base.file

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evrovik.base.R
import com.evrovik.base.databinding.ActivityDetailBinding

class FileDetailActivity: AppCompatActivity() {
    private val binding by lazy { ActivityDetailBinding.inflate(layoutInflater) }
    private val viewModel by lazy {
        // The factory reads fileId from the intent and throws if it is absent, so the ViewModel
        // always belongs to one file.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                FileDetailViewModel(
                    intent.extras?.getString(FILE_ID) ?: throw Exception("没有传入fileId"),
                ) as T
        }
        ViewModelProvider(this, factory)[FileDetailViewModel::class.java]
    }

    companion object {
        private const val FILE_ID = "fileId"
        fun newBundle(fileId: String): Bundle {
            val bundle = Bundle()
            bundle.putString(FILE_ID, fileId)
            return bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Lets the layout draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val fragment = supportFragmentManager.findFragmentById(R.id.navHostFragment)
        val navController = fragment?.findNavController()
        // The intent extras become the start destination's arguments, so its fragments get the
        // same fileId.
        navController?.setGraph(R.navigation.file_detail_nav_graph, intent.extras)

        // Creating it here makes a missing fileId fail during onCreate.
        viewModel // 提前创建ViewModel
        postponeEnterTransition()
    }
}
