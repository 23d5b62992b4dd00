/*
 * Builds the navigation action from the guide screen to the article screen, which carries the url
 * in a Bundle under "url".
 */
package com.evrovik.guide

import android.os.Bundle
import androidx.navigation.NavDirections
import com.evrovik.R

/**
 * The private constructor leaves the companion factory as the only way to obtain an action.
 */
class GuideFragmentDirections private constructor() {
  private data class ActionGuideFragmentToArticleFragment(
    val url: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_guideFragment_to_articleFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("url", this.url)
      return result
    }
  }

  companion object {
    /**
     * Returned as NavDirections, so callers never see the private data class.
     */
    fun actionGuideFragmentToArticleFragment(url: String): NavDirections = ActionGuideFragmentToArticleFragment(url)
  }
}
