package com.evrovik.agile.project.components.release

import androidx.fragment.app.Fragment
import com.evrovik.base.components.presentation.SingleContentComponentFragment

/**
 * The release component: one content, the project's versions by release stage.
 */
class ReleaseComponentFragment : SingleContentComponentFragment() {
    override fun createContent(): Fragment = VersionsFragment()
}
