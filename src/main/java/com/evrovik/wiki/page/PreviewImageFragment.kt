/*
 * Shows a full-screen, swipeable gallery of images passed in as a JSON navigation argument, opened
 * with a shared-element container transform. onViewCreated reads the argument's "data" object for
 * a starting index and an "imageGroup" list. It hands that list to a ViewPager2 adapter and keeps
 * an "n / total" title in step with the selected page. Each page is a PhotoView whose holder loads
 * its image with Glide, resolving relative URLs against the current account's base URL. Tapping
 * the root, the pager or an image navigates back.
 */
package com.evrovik.wiki.page

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.wiki.databinding.FragmentPreviewImageBinding
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PreviewImageFragment : Fragment() {
    private val args: PreviewImageFragmentArgs by navArgs()
    private val binding: FragmentPreviewImageBinding by FragmentViewBindingProperty(
        FragmentPreviewImageBinding::class.java,
        null
    )
    /**
     * Lazy, so the argument string is parsed only on first use in onViewCreated, when the
     * navigation arguments are available.
     */
    private val imageJsonObject by lazy { JSONObject(args.json) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.title.applySystemBars(EdgeToEdge.MARGIN_TOP)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The enter transition waits until the first pre-draw, so the container transform starts
        // only after the title and pager set up below are ready to draw.
        postponeEnterTransition()
        OneShotPreDrawListener.add(view) { startPostponedEnterTransition() }
        // This name must match the one on the originating view for the shared-element transform to
        // pair them.
        view.transitionName = "shared_element_image_view"
        binding.root.setOnClickListener { findNavController().navigateUp() }

        Parser(ParserData(JsonDsl(), imageJsonObject))("data") {
            // A missing index falls back to 0, so the title then reads "1 / n".
            val index = operation.directReturn("index", Int::class) ?: 0
            val imageGroup = mutableListOf<JSONObject>()

            get("imageGroup") {
                imageGroup.add(currentJson())
            }

            // The index is zero-based and the title is one-based, e.g. index 2 of 5 images shows
            // "3 / 5".
            binding.title.text = "${index + 1} / ${imageGroup.size}"

            binding.viewPager.apply {
                setOnClickListener { findNavController().navigateUp() }

                adapter = object : RecyclerView.Adapter<ImageViewHolder>() {
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
                        val photoView = PhotoView(parent.context).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            // Tapping a displayed image also closes the preview.
                            setOnClickListener { findNavController().navigateUp() }
                        }
                        return ImageViewHolder(photoView)
                    }

                    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
                        holder.bind(imageGroup[position])
                    }

                    override fun getItemCount() = imageGroup.size
                }
                // Runs after the adapter is set so the index refers to a bound item; false jumps
                // straight to the page without a scroll animation.
                setCurrentItem(index, false)
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // Uses the same formula as the initial title.
                        binding.title.text = "${position + 1} / ${imageGroup.size}"
                    }
                })
            }
        }
    }

    inner class ImageViewHolder(val photoView: PhotoView) :
        RecyclerView.ViewHolder(photoView) {
        /**
         * Tracks the load for the page currently bound, so a recycled holder can cancel the
         * previous page's load before starting a new one.
         */
        private var loadJob: Job? = null

        fun bind(imageJson: JSONObject) {
            loadJob?.cancel()
            loadJob = CoroutineScope(Dispatchers.Main).launch {
                val url = Parser(ParserData(JsonDsl(), imageJson)).operation
                    .directReturn("originUrl", String::class) ?: ""
                // Relative URLs are resolved against the base URL of the current account
                val uri = if (!url.startsWith(".")) {
                    Uri.parse(url)
                } else {
                    // The account lookup runs on Dispatchers.Default; path() replaces the base
                    // URL's path with the relative string exactly as given.
                    withContext(Dispatchers.Default) {
                        Uri.parse(getCurrentAuthRecord().baseUrl)
                            .buildUpon()
                            .path(url)
                            .build()
                    }
                }

                Glide.with(photoView.context)
                    .load(uri)
                    .apply(RequestOptions.signatureOf(ObjectKey("${uri.host}/${uri.path}")))
                    .into(photoView)
            }
        }
    }
}
