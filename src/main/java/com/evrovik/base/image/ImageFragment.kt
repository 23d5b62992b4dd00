package com.evrovik.base.image

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.evrovik.base.databinding.FragmentImageBinding
import com.evrovik.base.network.publicImageToken
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.elnonia.common.kotlin.Var
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageFragment : Fragment() {
    companion object {
        private const val URI_DATA = "ImageFragment.uriData"

        /**
         * Lets callers write ImageFragment(uriData). The data goes into the arguments Bundle
         * because Android restores arguments when it recreates a fragment.
         */
        operator fun invoke(uriData: ImageUriData): ImageFragment {
            return ImageFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable(URI_DATA, uriData)
                }
            }
        }
    }

    private val binding by FragmentViewBindingProperty(FragmentImageBinding::class.java, null)
    private val uriData: ImageUriData by lazy {
        // Throws if the arguments lack the parcel. The first read happens in onViewCreated's
        // coroutine, so a fragment built without invoke fails there.
        arguments?.getParcelable<ImageUriData>(URI_DATA) ?: kotlin.run { throw Exception() }
    }
    /**
     * Shared by both listener callbacks and cleared by whichever starts the transition first, so
     * startPostponedEnterTransition runs once per fragment.
     */
    private val needStartPostponeTransition = Var(true)
    /**
     * Counts failures across the preview and all thumbnails. With two thumbnails, the third
     * failure matches thumbnails.size + 1.
     */
    private var failedLoads = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Once the preview and every thumbnail have failed, none of them calls
                // onResourceReady, so the postponed transition starts here instead.
                if (++failedLoads == uriData.thumbnails.size + 1 && needStartPostponeTransition.value == true) {
                    requireActivity().startPostponedEnterTransition()
                    needStartPostponeTransition.value = false
                }
                // Returning false leaves the failure to Glide's normal handling of the target.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any?,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                if (needStartPostponeTransition.value == true) {
                    requireActivity().startPostponedEnterTransition()
                    needStartPostponeTransition.value = false
                }
                // Returning false lets Glide put the drawable into photoView itself.
                return false
            }
        }
        // The token call runs on IO, while the Glide calls stay on Main. The view's scope cancels
        // it when the page's view is destroyed, so nothing loads into a gone view. A failed token
        // request leaves the token empty, so the load fails like any other.
        viewLifecycleOwner.lifecycleScope.launch {
            val uri = if (uriData.needToken) {
                val token = withContext(Dispatchers.IO) { runCatching { publicImageToken() }.getOrDefault("") }
                uriData.previewUri.buildUpon().appendQueryParameter("token", token).build()
            } else {
                uriData.previewUri
            }
            val thumbnailBrowser = Glide.with(this@ImageFragment)
                .load(uri)
                .apply(
                    RequestOptions()
                        .signature(ObjectKey(uriData.previewUri.toString()))
                )
            // map is inline, so withContext can suspend inside it. Each thumbnail waits for its
            // own token call in turn, so three thumbnails mean up to four token requests before
            // any load starts.
            val thumbnailBuilders = uriData.thumbnails.map { uri ->
                Glide.with(this@ImageFragment)
                    .load(
                        if (uriData.needToken) {
                            val token = withContext(Dispatchers.IO) { runCatching { publicImageToken() }.getOrDefault("") }
                            uri
                                .buildUpon()
                                .appendQueryParameter("token", token)
                                .build()
                        } else {
                            uri
                        }
                    )
                    .apply(
                        RequestOptions()
                            .signature(ObjectKey(uri.toString()))
                    )
                    .listener(listener)
            }
            // The preview is the main request and the thumbnails are its thumbnail requests. The
            // listener sits on both, so any successful image can start the transition.
            thumbnailBrowser
                .thumbnail(thumbnailBuilders)
                .listener(listener)
                .into(binding.photoView)
        }
    }
}
