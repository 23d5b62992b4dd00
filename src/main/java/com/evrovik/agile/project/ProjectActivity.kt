/*
 * Hosts the project screen's navigation graph, passing the launch intent's extras to the graph's
 * start destination. Callers build those extras with newBundle, whose keys match the ones read
 * here.
 */
package com.evrovik.agile.project

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.navigation.fragment.findNavController
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ActivityProjectBinding
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.base.tools.setContainerEnterElementAnimation

class ProjectActivity : AppCompatActivity() {

    private val binding: ActivityProjectBinding by lazy {
        ActivityProjectBinding.inflate(layoutInflater)
    }

    private val projectId by lazy {
        intent.getStringExtra(PROJECT_ID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate; projectId is null when the intent lacks that extra.
        setContainerEnterElementAnimation(this, projectId)

        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // Content draws edge to edge, so views must apply system bar insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Without a fragment at nav_host, no graph is set and the activity stays empty.
        supportFragmentManager.findFragmentById(R.id.nav_host)?.run {
            findNavController().apply {
                setGraph(R.navigation.nav_project, this@ProjectActivity.intent.extras)
            }
        }
    }

    override fun onNavigateUp(): Boolean {
        val navController = supportFragmentManager.findFragmentById(R.id.nav_host)?.run {
            findNavController()
        }

        // Returns false when no nav host is found, leaving up navigation unhandled.
        return navController?.navigateUp() ?: false
    }

    companion object {

        private const val PROJECT_ID = "projectId"
        private const val TEMPLATE_TYPE = "templateType"

        /**
         * The template type is stored as Serializable under TEMPLATE_TYPE, so receivers must read
         * it back with the same key.
         */
        fun newBundle(projectId: String, projectTemplateType: TemplateType): Bundle {
            return Bundle().apply {
                putString(PROJECT_ID, projectId)
                putSerializable(TEMPLATE_TYPE, projectTemplateType)
            }
        }
    }
}
