/*
 * Hosts a page's detail screen in a navigation graph and passes it the library id, the page id and
 * an optional locateTo target read from the intent extras. Missing ids become empty strings, while
 * locateTo stays null. The container enter animation keyed by the page id is set up before
 * super.onCreate, and the graph is then started with PageDetailFragmentArgs built from the three
 * values.
 */
package com.evrovik.wiki

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.navigation.fragment.findNavController
import com.evrovik.base.tools.setContainerEnterElementAnimation
import com.evrovik.wiki.databinding.ActivityPageBinding

class PageActivity : AppCompatActivity() {

    private val libraryId by lazy {
        intent.getStringExtra(LIBRARY_ID).orEmpty()
    }
    private val pageId by lazy {
        intent.getStringExtra(PAGE_ID).orEmpty()
    }
    private val locateTo by lazy {
        intent.getStringExtra("com.evrovik.base.Constants.locateTo")
    }

    private val binding: ActivityPageBinding by lazy {
        ActivityPageBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContainerEnterElementAnimation(this, pageId)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // If the nav_host fragment is not found, the safe calls skip setting the graph.
        supportFragmentManager.findFragmentById(R.id.nav_host)
            ?.findNavController()?.setGraph(R.navigation.nav_page,
                PageDetailFragmentArgs(libraryId, pageId, locateTo).toBundle()
            )
    }

    companion object {
        private const val LIBRARY_ID = "libraryId"
        private const val PAGE_ID = "pageId"

        /**
         * The keys match the ones read above; locateTo defaults to null.
         */
        fun newBundle(libraryId: String, pageId: String, locateTo: String? = null): Bundle {
            return Bundle().apply {
                putString(LIBRARY_ID, libraryId)
                putString(PAGE_ID, pageId)
                putString("com.evrovik.base.Constants.locateTo", locateTo)
            }
        }
    }
}
