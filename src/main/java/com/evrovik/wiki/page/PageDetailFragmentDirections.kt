package com.evrovik.wiki.page

import android.os.Bundle
import androidx.navigation.NavDirections
import com.evrovik.wiki.R

/**
 * Builds the navigation action from page detail to image preview, passing one JSON string under
 * the key "json". The private constructor leaves the companion factory as the only entry point.
 */
class PageDetailFragmentDirections private constructor() {
  private data class ActionPageDetailFragmentToPreviewImageFragment(
    val json: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_pageDetailFragment_to_previewImageFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("json", this.json)
        return result
      }
  }

  companion object {
    /**
     * Returns the NavDirections interface so the private data class stays hidden; two actions with
     * equal json compare equal.
     */
    fun actionPageDetailFragmentToPreviewImageFragment(json: String): NavDirections =
        ActionPageDetailFragmentToPreviewImageFragment(json)
  }
}
