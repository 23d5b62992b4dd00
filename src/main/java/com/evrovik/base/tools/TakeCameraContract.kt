/*
 * Asks a camera app to take a full-size photo into a URI this contract creates, and hands that URI
 * back when the capture succeeds. The URI is made lazily once per contract instance, so repeated
 * launches of one instance target the same place.
 */
package com.evrovik.base.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import androidx.core.content.contentValuesOf
import com.evrovik.base.file.fileProviderAuthority
import com.elnonia.common.Elnonia
import java.io.File
import java.util.UUID

class TakeCameraContract : ActivityResultContract<Void?, Uri?>() {
    private val uri: Uri? by lazy {
        val uuid = UUID.randomUUID().toString()
        val imageName = "$uuid.jpg"
        val imageUri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = contentValuesOf(
                MediaStore.Images.Media.DISPLAY_NAME to imageName,
                MediaStore.Images.Media.MIME_TYPE to "image/jpeg",
                MediaStore.Images.Media.RELATIVE_PATH to Environment.DIRECTORY_DCIM
            )
            imageUri = Elnonia.applicationContext.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
        } else {
            imageUri = FileProvider.getUriForFile(
                Elnonia.applicationContext,
                fileProviderAuthority,
                File(
                    Elnonia.applicationContext.cacheDir,
                    imageName
                )
            )
        }
        imageUri
    }

    override fun createIntent(context: Context, input: Void?): Intent {
        // EXTRA_OUTPUT tells the camera app to write the image to uri rather than returning a
        // thumbnail.
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .apply { putExtra(MediaStore.EXTRA_OUTPUT, uri) }
    }

    /**
     * Returned only when resultCode is RESULT_OK, so a cancelled capture yields null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) =
        if (resultCode == Activity.RESULT_OK) uri else null
}
