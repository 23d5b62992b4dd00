/*
 * Shows one wiki space as a page tree, with search, a create button, a space settings dialog and,
 * in layouts that have a content pane, a detail pane for the selected page. Two view models are
 * keyed by the space id: SpaceViewModel holds the space, its permissions and page creation, and
 * PagesViewModel holds the pages, the search keyword and the selection. Observers set up in
 * onViewCreated send each page emission either to the tree builder or to the flat search list,
 * depending on whether a keyword is set. Selection changes update row highlighting and swap the
 * detail fragment. Resume and a successful editor result both reload data.
 */
package com.evrovik.wiki

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.authScope
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialContainerTransform
import com.evrovik.base.text.iconTextSpan
import com.evrovik.base.text.rich.wiki.StartWikiEditorContract
import com.evrovik.base.text.rich.wiki.wikiEditor
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.init
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.dialog.ExpandableAction
import com.evrovik.base.widgets.dialog.ListExpandableDialogFragment
import com.evrovik.wiki.databinding.FragmentSpaceBinding
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.PageType
import com.evrovik.wiki.model.data.inheritedPageToArray
import com.evrovik.wiki.page.PageDetailFragment
import com.evrovik.wiki.page.PageDetailFragmentArgs
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

/**
 * Open so that a subclass can supply a different viewModelStoreOwner, which decides where both
 * view models live.
 */
open class SpaceFragment : Fragment(), SharedPagesInterface {

    /**
     * Navigation arguments give the space id, which keys both view models, and an optional
     * transition name.
     */
    private val args by navArgs<SpaceFragmentArgs>()

    /**
     * Inflated once on first access from the fragment's own inflater; onCreateView and every
     * observer below share this one instance.
     */
    internal val binding: FragmentSpaceBinding by lazy {
        FragmentSpaceBinding.inflate(layoutInflater)
    }

    /**
     * The key joins the space id with the class, so one owner can hold separate instances for
     * different spaces; the instance is also registered through saveSharedViewModel under the bare
     * space id.
     */
    internal val spaceViewModel: SpaceViewModel by lazy {
        ViewModelProvider(
            viewModelStoreOwner,
            spaceViewModelFactory(this)
        )[args.spaceId + "_${SpaceViewModel::class.java}", SpaceViewModel::class.java]
            .also {
                saveSharedViewModel(
                    key = args.spaceId,
                    viewModel = it
                )
            }
    }

    /**
     * Keyed the same way as spaceViewModel, so both models for one space come from the same owner.
     */
    internal val viewModel: PagesViewModel by lazy {
        ViewModelProvider(
            viewModelStoreOwner,
            pagesViewModelFactory(this)
        )[args.spaceId + "_${PagesViewModel::class.java}", PagesViewModel::class.java]
    }

    /**
     * Falls back to the space id when no name was passed, matching the default used by deepLink.
     */
    private val transitionName: String
        get() = args.transitionName ?: args.spaceId


    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is started. Only RESULT_OK reloads the page list, so a cancelled edit
     * changes nothing.
     */
    private val wikiEditorLauncher = registerForActivityResult(StartWikiEditorContract()) {
        if (it == Activity.RESULT_OK) {
            viewModel.refreshPages(args.spaceId)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container transform animates the shared element into this screen, using the root's
        // transition name set in onViewCreated.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The button exists only in some layout variants. The 8 * 16 margin is applied as raw
        // pixels, 128, with no density conversion.
        binding.floatingActionButton?.let {
            it.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomMargin = 8 * 16
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The enter transition waits for the first pre-draw so that the shared element has been
        // laid out before it animates.
        postponeEnterTransition()
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }
        // Two-pane mode is inferred purely from whether the inflated layout contains
        // contentLayout.
        viewModel.isTwoPane = binding.contentLayout != null

        with(binding) {
            root.transitionName = transitionName

            recyclerView.apply {
                bind(viewModel, this@SpaceFragment)
                clipToPadding = false
                initLoadingState()
            }

            toolbar.init()
            // Applies system bar insets by hand: the toolbar gets a top margin equal to the top
            // inset, and the list gets bottom padding equal to the bottom inset. The insets are
            // returned unconsumed, so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(root) { _, windowsInsets ->
                val inset = windowsInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = inset.top
                }
                recyclerView.updatePadding(bottom = inset.bottom)
                windowsInsets
            }


            floatingActionButton?.setOnClickListener {
                spaceViewModel.createPage()
            }
            searchBar.apply {
                setHint(stringRes(R.string.search_page))
                // On each change the view model records the keyword, then the latest page emission
                // is reused, or empty data if there is none yet. An empty query rebuilds the tree,
                // and any other text shows a flat filtered list.
                setOnInputChange(viewModel.authScope) {
                    viewModel.search(it)
                    val (list, openIds) = viewModel.pagesWithOpenedIds.value ?: Pair(
                        emptyList(),
                        HashSet()
                    )
                    if (it.isEmpty()) {
                        loadPages(list, openIds)
                    } else {
                        loadSearchPages(getSearchPages(list))
                    }
                }
            }
        }

        // Button visibility is recomputed whenever the space JSON changes, from the PAGE_CREATE
        // permission only.
        spaceViewModel.spaceJson.observe(viewLifecycleOwner) {
            binding.floatingActionButton?.apply {
                visibility =
                    if (spaceViewModel.getSpacePermission(WikiPermission.PAGE_CREATE)) View.VISIBLE else View.GONE
            }
        }
        spaceViewModel.space.observe(viewLifecycleOwner) { space ->
            if (space != null) {
                binding.toolbar.title = space.name
            }
        }

        // Each permission emission rebinds the click listener, so the dialog always reflects the
        // latest editMember and showMember flags.
        spaceViewModel.spaceSettingPermission.observe(viewLifecycleOwner) { (editMember, showMember) ->
            binding.spaceSetting?.setOnClickListener {
                val dialog = ListExpandableDialogFragment()
                val action =
                    ExpandableAction(
                        title = it.context.iconTextSpan(
                            stringRes(R.string.space_members),
                            iconMap["guest_group"]?.unicode.orEmpty()
                        ),
                        onSelected = membersAction(editMember)
                    )
                val settingAction =
                    ExpandableAction(
                        title = it.context.iconTextSpan(
                            stringRes(R.string.space_setting),
                            iconMap["edit_info"]?.unicode.orEmpty()
                        ),
                        onSelected = settingAction()
                    )
                val advancedSettingAction =
                    ExpandableAction(
                        title = it.context.iconTextSpan(
                            stringRes(R.string.space_advanced),
                            iconMap["page_setting"]?.unicode.orEmpty()
                        ),
                        onSelected = advancedAction()
                    )
                val draftAction =
                    ExpandableAction(
                        title = it.context.iconTextSpan(
                            stringRes(R.string.space_draft_box),
                            iconMap["draft"]?.unicode.orEmpty()
                        ),
                        onSelected = draftAction()
                    )
                // Cleared before filling so that entries never repeat. Order: members if
                // showMember, then settings and advanced settings if editMember, then drafts in
                // every case.
                dialog.actions.run {
                    clear()
                    if (showMember) add(action)
                    if (editMember) {
                        add(settingAction)
                        add(advancedSettingAction)
                    }
                    add(draftAction)
                }

                dialog.show(it)
            }
        }
        // Follows the same branching as the search bar, but reads the keyword stored in the view
        // model.
        viewModel.pagesWithOpenedIds.observe(viewLifecycleOwner) { (list, opendIds) ->
            if (viewModel.keyword.isEmpty()) {
                loadPages(list, opendIds)
            } else {
                loadSearchPages(getSearchPages(list))
            }
        }
        // Only rows currently attached to the RecyclerView are updated. A child without an adapter
        // position makes the data lookup throw, and that row is skipped. A row is selected only in
        // two-pane mode when its page id equals the emitted id.
        viewModel.selectedPageId.observe(viewLifecycleOwner) { id ->
            for (i in 0..<binding.recyclerView.childCount) {
                val child = binding.recyclerView.getChildAt(i)
                val position = binding.recyclerView.getChildAdapterPosition(child)
                try {
                    val definition = binding.recyclerView.data[position]
                    child.isSelected =
                        viewModel.isTwoPane && (definition as? PageItemDefinition)?.page?.id == id
                } catch (e: Exception) {
                    continue
                }
            }
            // Runs only when a content pane exists. The tag joins the space id and page id, so
            // re-emitting the same selection finds the existing fragment and stops before creating
            // a duplicate.
            binding.contentLayout?.apply {
                val tag = "${spaceViewModel.spaceId}_$id"
                val fragment = childFragmentManager.findFragmentByTag(tag)
                if (fragment != null) {
                    return@observe
                }
                // The replace is posted so that the transaction runs after the current observer
                // callback and layout pass.
                post {
                    childFragmentManager.commit {
                        replace(
                            this@apply.id,
                            PageDetailFragment().apply {
                                arguments = PageDetailFragmentArgs(
                                    pageId = id!!,
                                    spaceId = spaceViewModel.spaceId,
                                    transitionName = ""
                                ).toBundle()
                                // Marks the detail fragment as embedded in the pane rather than
                                // shown as its own screen.
                                standalone = false
                            },
                            tag
                        )
                    }
                }
            }
        }
        // Every page event first dismisses any loading toast, then shows the message briefly.
        viewModel.pageEvent.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }
        // The editor opens only in layouts that have the create button. The created page's id is
        // passed to the editor, and the result returns through wikiEditorLauncher.
        spaceViewModel.createPageEvent.observe(viewLifecycleOwner) {
            if (binding.floatingActionButton == null) return@observe
            it?.let {
                wikiEditor(wikiEditorLauncher, it.id)
            }
        }
    }

    /**
     * Flattens the inherited tree into a plain page list, starting from an empty accumulator.
     */
    private fun getSearchPages(list: List<InheritedPage>): List<Page> {
        return inheritedPageToArray(arrayListOf(), list)
    }

    /**
     * Filtering matches the name against the keyword, ignoring case, keeps every page when the
     * keyword is blank, and drops folders. For example, with "api", a page "API Guide", a folder
     * "api" and a page "Intro", only "API Guide" remains. If nothing survives, the EMPTY state is
     * shown and the old rows are left in data.
     */
    private fun loadSearchPages(pages: List<Page>) {
        binding.recyclerView.apply {

            val newData = arrayListOf<ItemDefinition>()
            if (pages.isEmpty()) {
                setLoadingState(LoadingState.EMPTY)
            } else {
                newData.addAll(
                    pages
                        .filter { viewModel.keyword.isBlank() || it.name.contains(viewModel.keyword, ignoreCase = true) }
                        .filter { (it.type != PageType.FOLDER.value) } //搜索页面 过滤空壳文件夹
                        .map {
                            // Rows built with treeType false, so results appear as a flat list.
                            HomePageItemDefinition(it).apply {
                                treeType = false
                            }
                        })
                if (newData.isEmpty()) {
                    setLoadingState(LoadingState.EMPTY)
                } else {
                    setLoadingState(LoadingState.SUCCESS)
                    data.clear()
                    data.addAll(newData)
                }
            }
            notifyChanged()
        }
    }

    /**
     * Builds the tree view. The first entry is always shown as the home row, and the remaining
     * entries go through addPageItemDefinitions, which uses openedIds to decide which branches are
     * expanded.
     */
    private fun loadPages(list: List<InheritedPage>, openedIds: HashSet<String>) {
        binding.recyclerView.apply {
            if (list.isEmpty()) {
                setLoadingState(LoadingState.EMPTY)
            } else {
                setLoadingState(LoadingState.SUCCESS)
                data.clear()
                if (list.isNotEmpty()) {
                    // With no selection yet, the first page becomes selected. postValue delivers
                    // it asynchronously, so the selection observer runs after this pass.
                    if (viewModel.selectedPageId.value.isNullOrEmpty()) {
                        viewModel.selectedPageId.postValue(list.first().page.id)
                    }
                    data.add(HomePageItemDefinition(list.first().page).apply {
                        twoPane = viewModel.isTwoPane
                        selectedPageId = viewModel.selectedPageId
                    })
                    addPageItemDefinitions(
                        viewModel,
                        data,
                        list.slice(1..<list.size),
                        openedIds,
                        true
                    )
                    // Every row is cast to PageItemDefinition, so the home row and every row added
                    // by addPageItemDefinitions must be of that type. Permissions are checked per
                    // page.
                    data.forEach {
                        val page = it as PageItemDefinition
                        val canCreatePage =
                            viewModel.getPagePermission(page.page, WikiPermission.PAGE_CREATE)
                        val canRename =
                            viewModel.getPagePermission(page.page, WikiPermission.PAGE_EDIT)
                        val canDelete =
                            viewModel.getPagePermission(page.page, WikiPermission.PAGE_DELETE)
                        page.apply {
                            // The more button shows if any permission is granted, or for plain
                            // pages even without permissions, because favoriting needs no
                            // permission. For example, a PAGE with no rights still shows it, while
                            // a folder with no rights does not.
                            showSetting =
                                canCreatePage || canRename || canDelete || page.page.pageType == PageType.PAGE
                            moreClick = { settingView ->
                                this@SpaceFragment.moreClick(
                                    page.page,
                                    settingView,
                                    list,
                                    openedIds,
                                    canCreatePage,
                                    canRename,
                                    canDelete
                                )
                            }
                        }
                    }
                }
            }
            notifyChanged()
        }
    }

    /**
     * Builds the per-row menu from the permission flags computed in loadPages. Entries are added
     * in this order: create page, create folder, favorite, rename, delete.
     */
    private fun moreClick(
        page: Page,
        settingView: View,
        pages: List<InheritedPage>,
        openedIds: HashSet<String>,
        createPermission: Boolean,
        renamePermission: Boolean,
        deletePermission: Boolean
    ) {
        PageExpandDialogFragment().run {
            val actions =
                arrayListOf<Pair<CharSequence, () -> Unit>>()
            if (createPermission) {
                // Create-page and create-folder entries appear only together, both behind
                // createPermission.
                actions.add(settingView.context.addCreatePageMenu(page))
                actions.add(
                    settingView.context.addCreateFolderMenu(
                        this@SpaceFragment.binding.recyclerView.findFragment(),
                        page,
                        pages.slice(1..<pages.size),
                        openedIds,
                        createFolderCallback(this@run)
                    )
                )
            }
            // Favoriting depends on the page type, not on any permission.
            if (page.pageType == PageType.PAGE) {
                actions.add(
                    settingView.context.addFavoriteMenu(page) {
                        viewModel.onPageFavorite(page)
                    }
                )
            }
            if (renamePermission) {
                actions.add(
                    settingView.context.addRenameMenu(
                        page,
                        this@SpaceFragment.binding.recyclerView.findFragment()
                    ) { title, extra ->
                        viewModel.renamePage(page.id, title, extra)
                    }
                )
            }
            if (deletePermission) {
                actions.add(
                    settingView.context.addDeleteMenu(
                        page
                    ) {
                        viewModel.deletePage(page)
                    }
                )
            }
            // Actions are assigned before show so that the dialog displays the complete list.
            this@run.actions = actions
            this@run.show(settingView)
        }
    }

    /**
     * Pairs a coloured icon label with a callback that creates a child page under the given page's
     * id.
     */
    private fun Context.addCreatePageMenu(page: Page) =
        iconTextSpan(
            stringRes(R.string.page_more_create_page),
            iconMap["create_page"]?.unicode.orEmpty(),
            colorRes(com.evrovik.base.R.color.text_base)
        ) to {
            spaceViewModel.createPage(page.id)
        }

    /**
     * Defaults to this fragment; overriding it changes where both keyed view models are stored and
     * shared.
     */
    open val viewModelStoreOwner: ViewModelStoreOwner get() = this

    /**
     * Reloads the space and its pages on every resume, so returning from any other screen picks up
     * changes.
     */
    override fun onResume() {
        super.onResume()
        spaceViewModel.refreshSpace()
        viewModel.refreshPages(args.spaceId)
    }


    companion object {
        /**
         * Builds the app-scheme link for this screen. The transition name defaults to the space
         * id, which matches the fallback in the transitionName property.
         */
        fun deepLink(spaceId: String, transitionName: String = spaceId): Uri =
            Uri.parse("evrovik://wiki/space?spaceId=$spaceId&transitionName=$transitionName")
    }
}
