/*
 * Inflates the wiki editor's navigation graph in code and adds ID and PAGE_ID to it as
 * non-nullable string arguments, with defaults taken from the launching intent. It then sets that
 * graph on the NavHostFragment in R.id.container; newBundle builds the matching extras.
 */
package com.evrovik.base.text.rich.wiki

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.navigation.NavArgument
import androidx.navigation.NavType
import androidx.navigation.fragment.NavHostFragment
import com.evrovik.base.BaseActivity
import com.evrovik.base.R
import com.evrovik.base.databinding.PageFragmentBinding

/**
 * Hosts [WikiEditorFragment] for one page. The editor id and page id become argument defaults
 * of the graph, where the fragment reads them.
 */
class WikiEditorActivity : BaseActivity() {
    companion object {
        const val ID = "id"
        const val PAGE_ID = "page_id"

        fun newBundle(id: String, pageId: String) = Bundle().apply {
            putString(ID, id)
            putString(PAGE_ID, pageId)
        }
    }

    private val binding by lazy { PageFragmentBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(binding.root)

        val navController = (supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).navController
        val navGraph = navController.navInflater.inflate(R.navigation.nav_wiki_editor)
        listOf(ID, PAGE_ID).forEach { key ->
            navGraph.addArgument(key, NavArgument.Builder().apply {
                setType(NavType.StringType)
                setIsNullable(false)
                // Calling toString() on a missing extra gives the text "null", so the non-nullable
                // argument still gets a value when the caller left the key out.
                setDefaultValue(intent.extras?.getString(key).toString())
            }.build())
        }
        // Set with null start arguments, so destinations read the ids only through the defaults
        // added above.
        navController.setGraph(navGraph, null)
    }
}
