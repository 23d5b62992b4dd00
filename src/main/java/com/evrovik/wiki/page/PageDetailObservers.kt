/*
 * Builds what PageDetailFragment attaches to its reader: the web view client, the URL and page
 * observers, the panel animators, the insets handler, and the screenshot share. pageObserver
 * refreshes the favourite and share flags, the edit button and the settings menu each time a Page
 * arrives. screenShotTask draws the web view into a bitmap on the main thread, writes it as a PNG
 * in the caller's context, then returns to the main thread to restore the views and share the
 * file.
 */
package com.evrovik.wiki.page

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.text.rich.wiki.wikiEditor
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.wiki.PageExpandDialogFragment
import com.evrovik.wiki.R
import com.evrovik.wiki.WikiPermission
import com.evrovik.wiki.databinding.FragmentPageDetailBinding
import com.evrovik.wiki.model.data.Page
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

// The factories PageDetailFragment wires its web view and observers with.

internal fun pageDetailWebViewClient(webView: WebView, fragment: PageDetailFragment) = PageWebViewClient(webView, fragment)

/**
 * Each value is cast to String before loading, so a null or non-String value throws instead of
 * being ignored.
 */
internal fun pageUrlObserver(webView: WebView): Observer<Any?> = FunctionObserver { LoadUrlCallback(webView)(it as String) }

internal fun animatorLeftToRight(layout: ConstraintLayout) = AnimatorLeftToRightListener(layout)

internal fun animatorRightToLeft(layout: ConstraintLayout) = AnimatorRightToLeftListener(layout)

internal fun windowInsetsHandler(): (View, WindowInsetsCompat, Insets, Insets) -> WindowInsetsCompat = WebViewInsetsListener

/**
 * On each page load: the favourite flag, the edit button (with the edit permission) and the
 * setting menu (favourite, files, share link, share picture).
 */
internal fun pageObserver(binding: FragmentPageDetailBinding, fragment: PageDetailFragment): Observer<Page> = Observer { page ->
    val viewModel = fragment.viewModel
    // LiveData delivers Observer calls on the main thread, so setting value directly is allowed
    // here.
    viewModel.isPageFavorite.value = page.isFavorite
    // Only an isShared of exactly 1 counts as shared; 0 or any other number reads as false.
    viewModel.isShared.value = page.isShared == 1
    // Permission is checked again on every page emission, so the edit button follows the latest
    // permissions.
    if (viewModel.getPagePermission(WikiPermission.PAGE_EDIT)) binding.editViewGroup.visible() else binding.editViewGroup.gone()
    // Listeners are replaced on each emission, so a click always uses the latest page's id.
    binding.editViewGroup.setOnClickListener { wikiEditor(fragment.wikiEditorLauncher, page.id) }
    binding.toolbar.pageSetting.setOnClickListener { view ->
        val context = view.context
        PageExpandDialogFragment().run {
            // Read at click time from isPageFavorite rather than from page.isFavorite, so the
            // label reflects a toggle made after the page loaded.
            val favorite = viewModel.isPageFavorite.value == true
            // A key missing from iconMap gives an empty icon string instead of failing.
            actions = listOf(
                iconTextSpan(context, stringRes(if (favorite) R.string.unfavorite else R.string.favorite_page), iconMap["page_favorite"]?.unicode.orEmpty()) to FavoriteAction(fragment),
                iconTextSpan(context, stringRes(R.string.attachment_list), iconMap["attachment"]?.unicode.orEmpty()) to AttachmentAction(fragment),
                iconTextSpan(context, stringRes(R.string.page_share), iconMap["share"]?.unicode.orEmpty()) to ShareAction(fragment),
                iconTextSpan(context, stringRes(R.string.page_share_picture), iconMap["image"]?.unicode.orEmpty()) to SharePictureAction(fragment),
            )
            show(view)
        }
    }
}

/**
 * The share state is read by the share slide; the reader itself shows nothing for it.
 */
internal fun sharedObserver(): Observer<Boolean> = Observer { }

/**
 * Draws the whole page of the web view into a PNG in the cache and opens the share dialog with it.
 */
internal suspend fun screenShotTask(webView: WebView, fragment: PageDetailFragment) {
    val bitmap = withContext(Dispatchers.Main) {
        // contentHeight is multiplied by density to get pixels: 2000 at density 2.5 gives 5000. It
        // is raised to at least the view's height, and then to at least 1, because createBitmap
        // throws for a zero size.
        val height = (webView.contentHeight * webView.resources.displayMetrics.density).toInt().coerceAtLeast(webView.height).coerceAtLeast(1)
        // The view is drawn on the main thread. The bitmap takes 4 bytes per pixel, so 1080 by
        // 5000 takes about 21.6 MB.
        Bitmap.createBitmap(webView.width.coerceAtLeast(1), height, Bitmap.Config.ARGB_8888).also { webView.draw(Canvas(it)) }
    }
    // One file per page id, so sharing the same page again overwrites the earlier picture.
    val file = File(webView.context.cacheDir, "page_${fragment.args.pageId}.png")
    // use closes the stream even if compress throws; PNG is lossless, so the quality value of 100
    // has no effect.
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    // Back on the main thread to touch views: the loading toast is hidden and the content is shown
    // again before sharing.
    withContext(Dispatchers.Main) {
        LoadingToast.dismiss(webView.context)
        fragment.binding.progressBar.gone()
        fragment.binding.content.visible()
        // contentLayout is a nullable view, so it is shown only when present.
        fragment.binding.contentLayout?.visible()
        val page = fragment.viewModel.page.value
        // A missing URL or page gives empty strings to shareSnap rather than null.
        shareSnap(fragment, file, webView.url.orEmpty(), page?.name.orEmpty())
    }
}
