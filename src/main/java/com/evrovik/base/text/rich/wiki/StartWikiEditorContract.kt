/*
 * This is an Activity Result API contract that starts WikiEditorActivity with the params' id and
 * pageId in its extras. It returns the activity's bare result code.
 */
package com.evrovik.base.text.rich.wiki

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

class StartWikiEditorContract : ActivityResultContract<WikiEditorParams, Int>() {
    override fun createIntent(context: Context, input: WikiEditorParams): Intent {
        return Intent(context, WikiEditorActivity::class.java).apply {
            putExtras(WikiEditorActivity.newBundle(input.id, input.pageId))
        }
    }

    /**
     * Any result intent is ignored, so callers receive only the code, such as Activity.RESULT_OK.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Int {
        return resultCode
    }
}
