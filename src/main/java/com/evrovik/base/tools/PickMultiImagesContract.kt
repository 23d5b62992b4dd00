package com.evrovik.base.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/**
 * Picks one or more images from the gallery; a cancelled pick gives an empty list.
 */
class PickMultiImagesContract : ActivityResultContract<Void?, List<Uri>>() {

    override fun createIntent(context: Context, input: Void?): Intent {
        return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
        if (resultCode != Activity.RESULT_OK || intent == null) return emptyList()
        // Several picks arrive as clip data, a single one may arrive as the intent's data only.
        val clipData = intent.clipData ?: return listOfNotNull(intent.data)
        return (0 until clipData.itemCount).mapNotNull { clipData.getItemAt(it).uri }
    }
}
