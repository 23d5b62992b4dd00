/*
 * Launches a system crop activity on a source image and returns the URI of the cropped result. The
 * source comes only from setUri, so it is set before launch. setXYScale changes the aspect ratio,
 * which is 1:1 by default, and the launch input is ignored. The output URI is made lazily once per
 * contract instance, and createIntent passes it both as EXTRA_OUTPUT and as clip data.
 */
package com.evrovik.base.tools

import android.app.Activity.RESULT_OK
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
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

class TakeCameraCropContract : ActivityResultContract<Int?, Uri?>() {
    private var uri: Uri? = null
    /**
     * These are the ratio parts sent as aspectX and aspectY, so setXYScale(16, 9) asks for a 16:9
     * crop.
     */
    private var x = 1
    private var y = 1

    fun setUri(uri: Uri) {
        this.uri = uri
    }

    fun setXYScale(x: Int, y: Int) {
        this.x = x
        this.y = y
    }

    /**
     * Created on the first createIntent call. From Android 10 it is a MediaStore row under DCIM,
     * and before that it is a cache-directory file exposed through FileProvider.
     */
    private val saveUri: Uri? by lazy {
        val uuid = UUID.randomUUID().toString()
        val imageName = "$uuid.jpg"
        val uri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = contentValuesOf(
                MediaStore.Images.Media.DISPLAY_NAME to imageName,
                MediaStore.Images.Media.MIME_TYPE to "image/jpeg",
                MediaStore.Images.Media.RELATIVE_PATH to Environment.DIRECTORY_DCIM
            )
            uri = Elnonia.applicationContext.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } else {
            uri = FileProvider.getUriForFile(
                Elnonia.applicationContext, fileProviderAuthority,
                File(Elnonia.applicationContext.cacheDir, imageName)
            )
        }
        uri
    }

    override fun createIntent(context: Context, input: Int?): Intent {
        val intent = Intent("com.android.camera.action.CROP")
        // Lets the cropping app read the source URI and write the output URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Putting saveUri in the clip data makes the grant flags above apply to it as well as to
        // the data URI.
        saveUri?.let { intent.clipData = ClipData.newRawUri("", it) }
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", true)
        intent.putExtra("scale", true)
        intent.putExtra("scaleUpIfNeeded", true)
        intent.putExtra("aspectX", this.x)
        intent.putExtra("aspectY", this.y)
        intent.putExtra("outputX", 1080)
        intent.putExtra("outputY", 1080)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri)
        intent.putExtra("return-data", true)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // Returns the data the cropping app sends back, or saveUri, where it writes the image,
        // when it sends none. The result is null when cancelled.
        return if (resultCode == RESULT_OK) intent?.data ?: saveUri else null
    }

}
