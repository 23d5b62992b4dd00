/*
 * Hosts the editor screen. It reads content, id, editable flag and data mode from the intent
 * extras and passes them as default arguments into the nav_theia graph, which starts at
 * theiaFragment. When the activity finally finishes, it closes and drops the callback and template
 * loader that theiaEditor registered under its id.
 */
package com.evrovik.base.text.rich.theia

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.navigation.NavArgument
import androidx.navigation.NavType
import androidx.navigation.fragment.NavHostFragment
import com.evrovik.base.BaseActivity
import com.evrovik.base.R
import com.evrovik.base.databinding.PageFragmentBinding
import com.evrovik.base.tools.setContainerEnterElementAnimation

class TheiaEditorActivity : BaseActivity() {
    companion object {
        const val CONTENT = "content"
        const val ID = "id"
        const val EDITABLE = "editable"
        const val DATA_MODE = "data_mode"

        /**
         * Builds the extras this activity reads back. The id is also the key used in
         * theiaEditorCallbacks and getEditorTemplateFunctions.
         */
        fun newBundle(content: String?, uuid: String, editable: Boolean, dataMode: DataMode): Bundle {
            val bundle = Bundle()
            bundle.putString(CONTENT, content)
            bundle.putString(ID, uuid)
            bundle.putBoolean(EDITABLE, editable)
            bundle.putString(DATA_MODE, dataMode.value)
            return bundle
        }
    }

    private val binding by lazy { PageFragmentBinding.inflate(layoutInflater) }
    private val content by lazy { intent.extras?.getString(CONTENT) }
    private val theiaId by lazy { intent.extras?.getString(ID) }
    /**
     * Missing extras mean the editor is editable and in HTML mode.
     */
    private val editable by lazy { intent.extras?.getBoolean(EDITABLE) ?: true }
    private val dataMode by lazy { intent.extras?.getString(DATA_MODE) ?: DataMode.HTML.value }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Uses the same "theia" transition name that theiaEditor passes to
        // prepareContainerExitElementAnimation.
        setContainerEnterElementAnimation("theia")
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContentView(binding.root)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val navController = navHostFragment.navController
        val navGraph = navController.navInflater.inflate(R.navigation.nav_theia)
        // The values are set as argument defaults on the graph because setGraph receives null
        // start arguments. Those defaults are what theiaFragment gets as its arguments.
        navGraph.addArgument(CONTENT, NavArgument.Builder().apply {
            setType(NavType.StringType)
            setIsNullable(true)
            setDefaultValue(content)
        }.build())
        navGraph.addArgument(ID, NavArgument.Builder().apply {
            setType(NavType.StringType)
            setIsNullable(false)
            setDefaultValue(theiaId.toString())
        }.build())
        navGraph.addArgument(EDITABLE, NavArgument.Builder().apply {
            setType(NavType.BoolType)
            setIsNullable(false)
            setDefaultValue(editable)
        }.build())
        navGraph.addArgument(DATA_MODE, NavArgument.Builder().apply {
            setType(NavType.StringType)
            setIsNullable(true)
            setDefaultValue(dataMode)
        }.build())

        navGraph.setStartDestination(R.id.theiaFragment)
        navController.setGraph(navGraph, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false when the activity is destroyed only to be recreated. This lets the
        // callback and template loader survive a configuration change; they are released only on a
        // real finish.
        if (isFinishing) {
            theiaEditorCallbacks[theiaId]?.close()
            theiaEditorCallbacks.remove(theiaId)
            getEditorTemplateFunctions.remove(theiaId)
        }
    }
}
