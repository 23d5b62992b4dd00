/*
 * Supplies the single navigation action from the topic screen to post creation, which carries no
 * arguments.
 */
package com.evrovik.discuss

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class TopicFragmentDirections private constructor() {
  companion object {
    fun actionTopicFragmentToCreatePostFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_topicFragment_to_createPostFragment)
  }
}
