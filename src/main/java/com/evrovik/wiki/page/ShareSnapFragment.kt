/*
 * Passes a screenshot file to a dialog that previews and shares it. shareSnap stores the File in
 * the process-wide shareSnapMap under a new random uuid. Only that uuid, the share path and the
 * title go into the fragment arguments. ShareSnapFragment later looks up the File by that uuid,
 * splits the decoded image into strips shown in a RecyclerView, and offers a button that sends the
 * file through the system share chooser.
 */
package com.evrovik.wiki.page

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged
import com.evrovik.base.file.fileProviderAuthority
import com.evrovik.base.tools.dp
import com.evrovik.base.widgets.dialog.SameWindowDialogFragment
import java.io.File
import java.util.LinkedHashMap
import java.util.UUID
/**
 * Keyed by the uuid given to each dialog. LinkedHashMap keeps the order of insertion.
 */
val shareSnapMap: MutableMap<String, File> = LinkedHashMap()

fun shareSnap(
    fragment: Fragment,
    screenShot: File,
    sharePath: String,
    title: String
) {
    val uuid = UUID.randomUUID().toString()
    shareSnapMap[uuid] = screenShot
    ShareSnapFragment().apply {
        arguments =
            Bundle().apply {
                putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
                putString("ShareSnapFragment.share_path", sharePath)
                putString("ShareSnapFragment.title", title)
            }
    }.show(
        // show() puts its tag under the uuid key, so the tag is the uuid (as the selectors pass it).
        fragment, uuid, true
    )
}

/**
 * Shows the page screenshot that [shareSnap] stored under the dialog's uuid, cut into chunks so a
 * long page stays within the bitmap size a view can draw, with a share button.
 */
class ShareSnapFragment : SameWindowDialogFragment() {

    private val viewModel by lazy { ViewModelProvider(this)[ShareSnapViewModel::class.java] }

    override fun onCreateContentView(parent: ViewGroup): android.view.View {
        val context = parent.context
        // Null when the arguments lack the uuid or the map has no entry for it. In that case no
        // image is shown and the button does nothing.
        val file = shareSnapMap[arguments?.getString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid")]
        val title = arguments?.getString("ShareSnapFragment.title").orEmpty()
        val recyclerView = RecyclerView(context).apply {
            // A height of zero with weight 1 lets the list fill all the space above the share
            // button.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
            bind(viewModel, this@ShareSnapFragment)
        }
        // The list is filled only while it is empty, so a list that already holds strips is not
        // added to again.
        if (file != null && recyclerView.data.isEmpty()) {
            val bitmap = BitmapFactory.decodeFile(file.path)
            if (bitmap != null) {
                val chunk = 2048
                var top = 0
                var index = 0
                // Cuts the image into strips of at most 2048 pixels. A 5000-pixel-tall image gives
                // strips of 2048, 2048 and 904 pixels, with indices 0, 1 and 2.
                while (top < bitmap.height) {
                    val height = minOf(chunk, bitmap.height - top)
                    recyclerView.data.add(ChunkBitmapItemDefinition(Bitmap.createBitmap(bitmap, 0, top, bitmap.width, height), index++))
                    top += height
                }
            }
            recyclerView.notifyChanged()
        }
        val share = TextView(context).apply {
            text = context.getString(android.R.string.ok)
            setPadding(16.dp, 12.dp, 16.dp, 12.dp)
            setOnClickListener {
                file ?: return@setOnClickListener
                val uri = FileProvider.getUriForFile(context, fileProviderAuthority, file)
                // The content URI together with FLAG_GRANT_READ_URI_PERMISSION lets the receiving
                // app read the file.
                context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
                    type = "image/png"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    putExtra(Intent.EXTRA_SUBJECT, title)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }, title))
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(recyclerView)
            addView(share)
        }
    }
}
