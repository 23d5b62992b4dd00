/*
 * Shows one wiki page in a WebView that is kept in the shared pageWebViews map under a key built
 * from spaceId and pageId, so the same view is reattached in onStart and detached in onStop
 * instead of being rebuilt. The ids come from navigation arguments, feed the view model, and the
 * page, share state and URL are observed through observer factories. Depending on the layout, a
 * bottom sheet or an end drawer hosts a child fragment for participants or comments, and the
 * sheet's state switches a back-press callback, dragging and a scrim. Page scripts post JSON
 * messages through JsBridge to open work items, other pages or an image preview.
 */
package com.evrovik.wiki.page

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.updatePadding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.commitNow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.math.MathUtils
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.text.rich.wiki.StartWikiEditorContract
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.wiki.R
import com.evrovik.wiki.databinding.FragmentPageDetailBinding
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class PageDetailFragment : Fragment() {

    /**
     * View binding makes a field nullable when the view exists in only some layout variants, so
     * bottomContent, drawerContent, scrim and navigationView are reached through ?. everywhere.
     */
    internal val binding: FragmentPageDetailBinding by FragmentViewBindingProperty(FragmentPageDetailBinding::class.java, null)

    /**
     * Null when the current layout has no bottomContent, so every sheet call below is a no-op on
     * such layouts.
     */
    internal val bottomSheetBehavior by lifecycleLazy {
        binding.bottomContent?.let { BottomSheetBehavior.from(it) }
    }

    /**
     * Exists only when there is a bottom sheet. It starts disabled and is registered with
     * viewLifecycleOwner on first access, so a back press hides the sheet only while the sheet
     * callback has enabled it.
     */
    private val backPressedCallback by lifecycleLazy {
        bottomSheetBehavior?.let {
            object : OnBackPressedCallback(false) {
                override fun handleOnBackPressed() {
                    it.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }.also { callBack ->
                requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callBack)
            }
        }
    }

    internal val args: PageDetailFragmentArgs by navArgs()

    /**
     * Created lazily, so args are first read when onViewCreated touches viewModel. The provider
     * keeps one instance per fragment, so the factory runs only on the first request.
     */
    internal val viewModel: PageDetailViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PageDetailViewModel(args.spaceId, args.pageId, args.spaceId) as T
        }).get(PageDetailViewModel::class.java)
    }

    /**
     * Falls back to pageId when no transitionName argument was passed. It is set on the root view
     * and also sent in the work item link.
     */
    private val transitionName get() = args.transitionName ?: args.pageId

    // 为 true 时显示返回按钮
    var standalone = true

    var isPageFinished = false

    /**
     * Only RESULT_OK reloads, and only the cached WebView for this page.
     */
    internal val wikiEditorLauncher = registerForActivityResult(StartWikiEditorContract()) {
        if (it == Activity.RESULT_OK) {
            reloadPage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container transform targets this fragment's root, whose transitionName is set in
        // onViewCreated.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 等待首次绘制后再开始转场
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }
        // 初始化/触发 viewModel
        viewModel
        // Expanded enables both back handling and dragging, and hidden disables both. Dragging,
        // settling and collapsed leave them as they were.
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    backPressedCallback?.isEnabled = true
                    bottomSheetBehavior?.isDraggable = true
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    backPressedCallback?.isEnabled = false
                    bottomSheetBehavior?.isDraggable = false
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset 由 -1..1 映射到 0..1，再按 medium emphasis 计算遮罩透明度
                val fraction = (slideOffset + 1f) / 2f
                // For an emphasis value m, slideOffset -1 gives alpha 0, 0 gives fraction 0.5 and
                // alpha 127.5*m, and 1 gives 255*m, truncated by toInt.
                val alpha = MathUtils.lerp(
                    0.0f, 255.0f, fraction * ResourcesCompat.getFloat(resources, R.dimen.material_emphasis_medium)
                )
                binding.scrim?.setBackgroundColor(Color.argb(alpha.toInt(), 0, 0, 0))
            }
        })
        
        binding.also {
            it.root.transitionName = transitionName
            it.toolbarLayout.applySystemBars(EdgeToEdge.PADDING_TOP)
            // Posted so it runs after layout, when toolbarLayout.height is measured with its top
            // inset padding, and the sheet content then starts below the toolbar.
            it.toolbarLayout.post {
                it.bottomContent?.updatePadding(top = it.toolbarLayout.height)
            }
            // standalone is read only here, so it must be set before onViewCreated to take effect.
            it.toolbar.backIcon.run {
                if (standalone) {
                    visible()
                    setOnClickListener { findNavController().navigateUp() }
                } else {
                    gone()
                }
            }
            it.toolbar.participantsIcon.setOnClickListener {
                openSlide("participantsFragment", ParticipantsFragmentProvider)
            }
            it.toolbar.commentIcon.setOnClickListener {
                openSlide("commentAreaFragment", CommentAreaFragmentProvider)
            }
            // Tapping the toolbar itself hides the sheet, so it works as a way to dismiss the
            // slide.
            it.toolbar.root.setOnClickListener {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            }
            it.navigationView?.applySystemBars(EdgeToEdge.PADDING_TOP)
            // An oval with a 1 px stroke in base_7 and a white fill.
            it.editViewGroup.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setStroke(1, colorRes(R.color.base_7))
                setColor(colorRes(com.evrovik.base.R.color.white))
            }
        }

        viewModel.page.observe(viewLifecycleOwner, pageObserver(binding,this))

        viewModel.isShared.observe(viewLifecycleOwner, sharedObserver())
    }

    /**
     * Does nothing until addWebView has cached a view for this page. Otherwise it hides the
     * content, shows the progress bar and a loading toast, then runs screenShotTask on the IO
     * dispatcher.
     */
    internal fun screenShot() {
        val webView = pageWebViews[webViewKey(args.spaceId, args.pageId)]
        if (webView != null) {
            binding.progressBar.visible()
            binding.content.invisible()
            binding.contentLayout?.invisible()
            LoadingToast.show(webView.context, stringRes(R.string.generating_image))
            CoroutineScope(Dispatchers.IO).launch { screenShotTask(webView,this@PageDetailFragment) }
        }
    }

    /**
     * No-op when no WebView is cached for this page yet.
     */
    private fun reloadPage() {
        pageWebViews[webViewKey(args.spaceId , args.pageId)]?.reload()
    }

    /**
     * The container is drawerContent if present, otherwise bottomContent, and the call returns
     * silently when neither exists. The provider is called only when the container is empty or
     * holds a fragment with a different tag, so reopening the same slide re-commits the existing
     * instance.
     */
    internal fun openSlide(fragmentTag: String, provider: () -> Fragment) {
        val id = binding.drawerContent?.id ?: binding.bottomContent?.id ?: return

        val fm = childFragmentManager
        var frag = fm.findFragmentById(id)

        if (frag == null || frag.tag != fragmentTag) {
            frag = provider()
        }

        // commitNow attaches the fragment synchronously, so it is in place before the drawer opens
        // or the sheet expands.
        fm.commitNow {
            replace(id, frag, fragmentTag)
        }
        (binding.root as? DrawerLayout)?.openDrawer(Gravity.END)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Read on every progress report from the WebView's chrome client, and a null value means the
     * report is dropped.
     */
    private var onWebViewProcessChanged: ((newProgress: Int) -> Unit)? = null

    override fun onStart() {
        // The progress bar is driven only on narrow screens. On wide screens the progress reports
        // are dropped. onStop clears this callback so that a stopped fragment ignores them.
        if (isLand().not()) {
            onWebViewProcessChanged = {
                if (it == 100) {
                    binding.progressBar.gone()
                } else {
                    binding.progressBar.visible()
                    binding.progressBar.progress = it
                }
            }
        }
        addWebView()
        // Brings back handling in line with the sheet after a restart, for example when the sheet
        // was still expanded when the fragment stopped.
        backPressedCallback?.apply { isEnabled = bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED }
        super.onStart()
    }

    private fun isLand(): Boolean {
        // The cut-off is 600 dp wide, so 599 counts as narrow and 600 as wide. A missing context
        // yields 0 and is treated as narrow.
        return (context?.resources?.configuration?.screenWidthDp ?: 0) >= 600
    }

    override fun onStop() {
        super.onStop()
        onWebViewProcessChanged = null
        // A view that still has a parent cannot be added to another ViewGroup, so the cached
        // WebView is detached here for the next onStart to add it to the current content
        // container.
        pageWebViews[webViewKey(args.spaceId, args.pageId)]?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "RestrictedApi")
    private fun addWebView() {
        // Reuses the cached view. Only a first start for this key runs the setup block, so the URL
        // observer and scroll listener are attached once, with the view lifecycle owner current at
        // that time.
        val webView = pageWebViews[webViewKey(args.spaceId, args.pageId)]?:
        WebView(context).apply {
            id = R.id.page_detail_web_view
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = pageDetailWebViewClient(this,this@PageDetailFragment)
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    onWebViewProcessChanged?.let { it(newProgress) }
                }
            }
            // Cached before the remaining setup, so later starts and screenShot find this
            // instance.
            pageWebViews[webViewKey(args.spaceId, args.pageId)] = this
            // Exposes JsBridge to page scripts as the global object jsClientBridge.
            addJavascriptInterface(JsBridge(), "jsClientBridge")
            viewModel.url.observe(viewLifecycleOwner, pageUrlObserver(this))
            val layout = binding.editViewGroup
            // The tag holds a Boolean that the scroll checks below read: true lets the button
            // slide out, and false lets it slide back.
            layout.tag = true
            // Both animators run for 200 ms over a 450 px vertical move, one away from rest and
            // one back to it.
            val slideOutAnimator = ObjectAnimator.ofFloat(layout, "translationY", 0f, 450f)
            slideOutAnimator.duration = 200
            slideOutAnimator.addListener(animatorLeftToRight(layout))
            val slideBackAnimator = ObjectAnimator.ofFloat(layout, "translationY", 450f, 0f)
            slideBackAnimator.duration = 200
            slideBackAnimator.addListener(animatorRightToLeft(layout))
            // With scrollY 300 and oldScrollY 200 the page scrolls down, so any slide-back is
            // cancelled and the slide-out starts if the tag is true. Scrolling up does the
            // reverse, and equal values do nothing.
            setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                layout.post {
                    if (scrollY > oldScrollY) {
                        if (slideBackAnimator.isRunning)  slideBackAnimator.cancel()
                        if (layout.tag == true) {
                            slideOutAnimator.start()
                        }
                    } else if (scrollY < oldScrollY) {
                        if (slideOutAnimator.isRunning) slideOutAnimator.cancel()
                        if (layout.tag == false) {
                            slideBackAnimator.start()
                        }
                    }
                }
            }
        }
        // Installs the insets handler each time the view is added.
        webView.doOnApplyWindowInsets(windowInsetsHandler())

        // Index 0 puts the WebView beneath the other children of content, filling it.
        binding.content.addView(
            webView,
            0,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    /**
     * WebView calls postMessage off the main thread, so all view and navigation work goes through
     * runOnUiThread. A string that is not JSON throws JSONException, and a missing name becomes ""
     * and matches neither branch.
     */
    inner class JsBridge {
        @JavascriptInterface
        @Throws(JSONException::class)
        fun postMessage(res: String) {
            val dsl = JsonDsl()
            val obj = JSONObject(res)
            val data = ParserData(dsl, obj)
            val parser = Parser(data)
            val name = parser.operation.directReturn("name", String::class) ?: ""
            if (name == "open_relation_item") {
                // data.id is preferred, with data._id as the fallback. A missing type matches no
                // branch.
                when (parser.operation.directReturn("data.type", String::class)?: "") {
                    "relation-work-item" -> {
                        val id = parser.operation.directReturn("data.id", String::class)
                            ?: parser.operation.directReturn("data._id", String::class)
                        activity?.runOnUiThread {
                            // Transitions and navigation are set on the parent fragment, so
                            // nothing happens when this fragment has no parent.
                            parentFragment?.apply {
                                exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                                reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                                findNavController().navigate(Uri.parse("evrovik://agile/workitem?id=$id&transitionName=$transitionName"), null)
                            }
                        }
                    }
                    "relation-page" -> {
                        // Falls back to "" when the message carries neither id field.
                        val id = parser.operation.directReturn("data.id", String::class)
                            ?: parser.operation.directReturn("data._id", String::class) ?: ""
                        activity?.runOnUiThread {
                            parentFragment?.apply {
                                exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                                reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                                // The root is shared under the target page id, which matches the
                                // transitionName that deepLink defaults to for the new page.
                                findNavController().navigate(deepLink("", pageId = id), null, FragmentNavigatorExtras(binding.root to id))
                            }
                        }
                    }
                }
            } else if (name == "preview_image") {
                activity?.runOnUiThread {
                    // Acts only when the layout has sharedElementImageView. The whole message JSON
                    // is passed to the preview as its argument string.
                    binding.sharedElementImageView?.also { image ->
                        image.findNavController().navigate(
                            R.id.action_pageDetailFragment_to_previewImageFragment,
                            PreviewImageFragmentArgs(obj.toString()).toBundle(),
                            null,
                            FragmentNavigator.Extras.Builder().apply {
                                addSharedElement(image, image.transitionName)
                            }.build()
                        )
                    }
                }
            }
        }
    }
    companion object {
        /**
         * transitionName defaults to pageId, which matches the fallback in the transitionName
         * property, so pageId p1 gives transitionName=p1.
         */
        fun deepLink(spaceId: String, pageId: String, locateTo: String? = null, transitionName: String = pageId) = Uri.parse("evrovik://wiki/page?spaceId=$spaceId&pageId=$pageId&locateTo=$locateTo&transitionName=$transitionName")
    }
}
