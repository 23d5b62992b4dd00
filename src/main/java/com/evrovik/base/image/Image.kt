/*
 * Loads an image into an ImageView with Glide and makes a click on it open ImageBrowserActivity
 * with a shared-element transition. For loading, a preview drawable resource is shown directly if
 * one is given. Otherwise the first thumbnail (or the preview uri) is fetched, with a token
 * fetched on the IO dispatcher first when the data needs one. On click, a caller-supplied lambda
 * fills an ImageUriDataCollector with every image to browse. The clicked entry's index becomes the
 * start position and its view the shared element, and browserImages then starts the browser with
 * the whole list.
 */
package com.evrovik.base.image

import android.content.Intent
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.SharedElementCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.evrovik.base.R
import com.evrovik.base.network.publicImageToken
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.saveSharedElementState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The default lambda collects only this view and its own data, so without a custom lambda the
 * browser opens on a single image at position 0.
 */
fun ImageView.loadImage(
    from: FragmentActivity,
    imageUriData: ImageUriData,
    cornerRadius: Int = 0,
    previewRes: Int? = null,
    collectAllImageDataWhenClick: (listener: ImageUriDataCollector) -> Unit = { it.collect(this, imageUriData) }
) {
    if (previewRes != null) {
        setImageDrawable(previewRes.drawableRes())
    } else {
        CoroutineScope(Dispatchers.Main).launch {
            // A thumbnail wins over previewUri; with an empty thumbnails list the preview uri is
            // loaded instead.
            val uri = imageUriData.thumbnails.firstOrNull() ?: imageUriData.previewUri
            var loadUri = uri
            if (imageUriData.needToken) {
                val token = withContext(Dispatchers.IO) {
                    publicImageToken()
                }
                loadUri = uri.buildUpon().appendQueryParameter("token", token).build()
            }
            var request = Glide
                .with(from)
                .load(loadUri)
            // Rounding applies only to positive radii, and CenterCrop runs first so the corners
            // are cut from the cropped image.
            if (cornerRadius > 0) {
                request = request.transform(CenterCrop(), RoundedCorners(cornerRadius))
            }
            // The cache signature uses the uri without the token
            request.apply(RequestOptions.signatureOf(ObjectKey(uri.toString())))
                .into(this@loadImage)
        }
    }
    setOnClickListener {
        // The name is set here to match the shared element name passed to
        // makeSceneTransitionAnimation in browserImages.
        transitionName = context.getString(R.string.shared_image_element)
        val imageUriDataListener = ImageUriDataCollector()
        collectAllImageDataWhenClick(imageUriDataListener)
        val uriDataCache = imageUriDataListener.uriDataCache
        // ImageUriData compares by value and LinkedHashMap keeps insertion order, so this index
        // matches the keys list passed below; a data value collected twice keeps its first
        // position but takes the later view.
        val indexedEntry = uriDataCache.entries.withIndex().firstOrNull { imageUriData == it.value.key }
        // No matching entry, or a null view for it, ends the click without opening the browser.
        val view = indexedEntry?.value?.value ?: return@setOnClickListener
        val position = indexedEntry.index

        // The mapped view is the one from the collector, which may be a different view from the
        // one clicked.
        from.setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>?, sharedElements: MutableMap<String, View>?) {
                sharedElements?.put(
                    this@loadImage.context.getString(R.string.shared_image_element),
                    view
                )
            }

            override fun onCaptureSharedElementSnapshot(
                sharedElement: View?,
                viewToGlobalMatrix: Matrix?,
                screenBounds: RectF?
            ): Parcelable {
                // Alpha is set to 1 before the snapshot, so the captured image is drawn at full
                // opacity.
                sharedElement?.alpha = 1f
                return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds)
            }
        })
        browserImages(from, uriDataCache.keys.toList(), position, view)
    }
}

fun browserImages(
    from: Fragment,
    imageUriDataList: List<ImageUriData>,
    currentPosition: Int,
    sharedView: View?
) {
    // A fragment without an activity opens nothing.
    val activity = from.activity ?: return
    browserImages(activity, imageUriDataList, currentPosition, sharedView)
}

fun browserImages(
    from: FragmentActivity,
    imageUriDataList: List<ImageUriData>,
    currentPosition: Int,
    sharedView: View?
) {
    // An empty list returns before any shared element state is saved.
    if (imageUriDataList.isEmpty())
        return
    saveSharedElementState(from)
    // Without a shared view the options bundle is null, so the activity starts without a scene
    // transition.
    val bundle =
        if (sharedView != null)
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                from,
                sharedView,
                from.getString(R.string.shared_image_element)
            ).toBundle()
        else
            null
    from.startActivity(
        Intent(from, ImageBrowserActivity::class.java).apply {
            this.putExtras(
                ImageBrowserActivity.newBundle(
                    imageUriDataList.toTypedArray(),
                    currentPosition
                )
            )
        },
        bundle
    )
}
