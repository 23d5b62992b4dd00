/*
 * Lets the user pick one or more work items from a paged list that is filtered by a drop-down
 * scene menu and a search keyword, then passes the choice to the adapter callbacks held by the
 * view model and navigates up. A change to viewModel.menu calls newData, which requests items; the
 * results arrive through workItemsWithSelected and rebuild the recycler rows. Tapping a row
 * toggles its id in selectedIds, which updates the count on the confirm button. Two value
 * animators share the drop-menu views, and each one cancels the other before it starts.
 */
package com.evrovik.agile

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.animation.doOnStart
import androidx.core.net.toUri
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.authScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.databinding.LayoutWorkItemSelectorBinding
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.databinding.ItemDropMenuSceneBinding
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconFontTypeface
import com.evrovik.base.tools.init
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setFooterState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore

class WorkItemSelectorFragment : Fragment() {
    private val args: WorkItemSelectorFragmentArgs by navArgs()
    private val binding by FragmentViewBindingProperty(LayoutWorkItemSelectorBinding::class.java, null)
    /**
     * The factory hands args.uuid to the view model, and lazy delays reading the nav args until
     * first use. ViewModelProvider reuses an existing instance for this fragment, so the factory
     * runs only when none exists yet.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                WorkItemSelectorViewModel(args.uuid) as T
        }).get(WorkItemSelectorViewModel::class.java)
    }
    /**
     * The adapter lives in the view model and holds the single-selection flag and the callbacks
     * that receive the result.
     */
    private val selectorAdapter by lazy {
        viewModel.selectorAdapter
    }

    private val dropMenuDuration = 300L
    /**
     * Runs from 0 to 1, so translationY = -height * (1 - value) moves the content from one full
     * height above down to 0. The scrim alpha is 125 * value; for example, value 0.5 gives alpha
     * 62.
     */
    private val dropMenuOpenAnimator = ValueAnimator.ofFloat(0F, 1F)
        .apply {
            duration = dropMenuDuration
            addUpdateListener {
                val value = it.getAnimatedValue() as Float
                binding.run {
                    dropMenuContent.translationY = -dropMenuContent.height * (1 - value)
                    dropMenu.background = ColorDrawable(Color.argb((125 * value).toInt(), 0, 0, 0))
                }
            }
            addListener(object :Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator?) {
                    // The menu is shown before the first frame so the slide-in can be seen.
                    binding.dropMenu.visible()
                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }
            })
        }

    /**
     * Runs from 1 to 0. With p as the start offset and h as the height, translationY = p - (h +
     * p)(1 - value) starts at p and ends at -h. For example, with h = 200 and an open interrupted
     * at p = -80, the content still ends at -200, fully hidden.
     */
    private val dropMenuCloseAnimator = ValueAnimator.ofFloat(1F, 0F)
        .apply {
            duration = dropMenuDuration
            // Collapse from wherever the content was when closing started
            var primaryTranslateY = 0F
            doOnStart {
                primaryTranslateY = binding.dropMenuContent.translationY
            }
            addUpdateListener {
                val value = it.getAnimatedValue() as Float
                binding.run {
                    val translationY = dropMenuContent.height + primaryTranslateY
                    dropMenuContent.translationY = primaryTranslateY - translationY * (1 - value)
                    dropMenu.background = ColorDrawable(Color.argb((125 * value).toInt(), 0, 0, 0))
                }
            }
            addListener(object :Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    // INVISIBLE makes dropMenu.isVisible false, so the next chip tap opens the
                    // menu again.
                    binding.dropMenu.invisible()
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared-axis X transitions slide forward on enter and backward on return.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            // The toolbar takes a top margin for the status bar. Later the recycler takes bottom
            // padding and sets clipToPadding false so rows scroll under the navigation bar.
            toolbar.applySystemBars(EdgeToEdge.MARGIN_TOP)
            toolbar.init()
            toolbar.title = stringRes(R.string.work_item)
            sure.text = stringRes(R.string.sure)

            sure.setOnClickListener {
                // Confirming does nothing until at least one id is selected. The multi callback
                // receives every loaded item whose id is selected. The single callback receives
                // the first of them, in the order of the loaded list rather than the order of
                // selection.
                val selectedIds = viewModel.selectedIds.value!!
                if (selectedIds.isNotEmpty()){
                    selectorAdapter.multiWorkItemCallback(getWorkItemWithPropById(selectedIds.toList()))
                    selectorAdapter.singleWorkItemsCallback(getWorkItemWithPropById(selectedIds.toList()).first())
                    sure.findNavController().navigateUp()
                }
            }

            dropMenuSpace.setOnClickListener {
                closeDropMenu()
            }

            // Clearing first keeps the menu rows from being added twice when the view is created
            // again.
            dropMenuContentLayout.removeAllViews()

            // Each key/label entry becomes one row. The row whose key equals the current menu
            // value is tinted and shows the check image.
            recentFilterConfig.toList()
                .forEach { (key, label) ->
                    val itemView = LayoutInflater.from(requireContext()).inflate(R.layout.item_drop_menu_scene, dropMenuContentLayout, false)
                    val itemSceneBinding = ItemDropMenuSceneBinding.bind(itemView)
                    itemSceneBinding.title.text = label
                    if (viewModel.menu.value?.value == key){
                        itemSceneBinding.selectImage.visible()
                        itemSceneBinding.title.setTextColor(colorRes(R.color.colorPrimary))
                    } else{
                        itemSceneBinding.title.setTextColor(colorRes(R.color.text_base))
                        itemSceneBinding.selectImage.gone()
                    }
                    itemSceneBinding.root.setOnClickListener {
                        // All rows are reset before the tapped row is highlighted, so only one row
                        // looks selected at a time.
                        binding.dropMenuContentLayout.forEach {
                            it.findViewById<ImageView>(R.id.select_image)?.gone()
                            it.findViewById<TextView>(R.id.title)?.setTextColor(colorRes(R.color.text_base))
                        }
                        itemSceneBinding.root.findViewById<TextView>(R.id.title)?.setTextColor(colorRes(R.color.colorPrimary))
                        itemSceneBinding.root.findViewById<ImageView>(R.id.select_image)?.visible()
                        // postValue delivers the new menu on the main thread later, and the menu
                        // observer then reloads the list.
                        viewModel.menu.postValue(getMenuTypeByKey(key))
                        closeDropMenu()
                    }
                    binding.dropMenuContentLayout.addView(itemView)
                }

            searchBar.setHint(stringRes(R.string.search_title_or_number))
            // Each keyword change also resets the menu to ALL, and that emission triggers the
            // reload through the menu observer.
            searchBar.setOnInputChange(viewModel.authScope){
                viewModel.setKeyword(it)
                viewModel.menu.postValue(MenuType.ALL)
            }
            recyclerView.run {
                bind(viewModel, this@WorkItemSelectorFragment)
                applySystemBars(EdgeToEdge.PADDING_BOTTOM)
                clipToPadding = false
                initLoadingState()
                // Reaching the end of the list asks the view model for the next page; footerState
                // below shows its progress.
                setOnEdgeLoadMore { viewModel.onLoadMore() }
            }
            viewModel.loadingState.observe(viewLifecycleOwner) { recyclerView.setLoadingState(it) }
            viewModel.footerState.observe(viewLifecycleOwner) { recyclerView.setFooterState(it) }

            chipRecent.setOnClickListener {
                // The chip toggles the menu based on visibility, which onAnimationStart sets and
                // onAnimationEnd of the close animator clears.
                if (dropMenu.isVisible){
                    closeDropMenu()
                }else{
                    openDropMenu()
                }
            }

            // Every menu emission reloads the data and rebuilds the chip text: the label from
            // recentFilterConfig, a 5 dp space, and one icon-font character spanned over index 0
            // to 1.
            viewModel.menu.observe(viewLifecycleOwner){menu ->
                newData()
                chipRecent.text = SpannableStringBuilder().apply {
                    append(recentFilterConfig[menu.value])
                    append(spaceTextSpan(dp(5)))
                    append(SpannableString("\uE617").apply {
                        setSpan(CompactTypefaceSpan(requireActivity().iconFontTypeface), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    })
                }
            }

            viewModel.selectedIds.observe(viewLifecycleOwner){selectedIds ->
                sure.text = StringBuilder().apply {
                    append(stringRes(R.string.sure))
                    if (selectedIds.isNotEmpty()){
                        append("(${selectedIds.size})")
                    }
                }
            }

            // An empty result only switches to the EMPTY state. A non-empty one replaces all rows,
            // marking each row checked when its id is in selectedIds.
            viewModel.workItemsWithSelected.observe(viewLifecycleOwner){ (workItems, selectedIds) ->
                recyclerView.run {
                    if (workItems.isEmpty()){
                        setLoadingState(LoadingState.EMPTY)
                    }else{
                        setLoadingState(LoadingState.SUCCESS)
                        data.clear()
                        workItems.toList().forEach { item ->
                            data.add(WorkItemSelectorItemDefinition(
                                selectorAdapter.single,
                                item.workItem,
                                item.properties,
                                selectedIds.contains(item.workItem.id),
                                { workItem ->
                                    val ids = LinkedHashSet(viewModel.selectedIds.value.orEmpty())
                                    // remove returns false when the id was absent, so a single
                                    // call both detects and clears an existing selection. The copy
                                    // into a LinkedHashSet keeps selection order and gives
                                    // LiveData a new set instead of changing the one it already
                                    // holds.
                                    if (!ids.remove(workItem.id)) {
                                        ids.add(workItem.id)
                                    }
                                    viewModel.selectedIds.value = ids
                                }
                            ).apply {
                                this.isSelected = selectedIds.contains(item.workItem.id)
                            })
                        }
                    }
                    notifyChanged()
                }
            }
        }
    }

    /**
     * Keeps the order of the loaded list. Ids that are not in the loaded items are dropped.
     */
    private fun getWorkItemWithPropById(workItemIds: List<String>): List<WorkItemWithProps> =
        viewModel.workItemWithProps.value!!.filter { workItemIds.contains(it.workItem.id) }

    /**
     * The list shows LOADING right away, and the results come back through the
     * workItemsWithSelected observer.
     */
    private fun newData() {
        binding.recyclerView.run {
            setLoadingState(LoadingState.LOADING)
            viewModel.getWorkItems()
        }
    }

    /**
     * Maps a menu key to its enum constant. Any unknown key falls back to RECENT_BROWSED.
     */
    private fun getMenuTypeByKey(menuKey: String): MenuType =
        when(menuKey){
            MenuType.RECENT_BROWSED.value -> MenuType.RECENT_BROWSED
            MenuType.ALL.value -> MenuType.ALL
            MenuType.DIRECTED.value -> MenuType.DIRECTED
            MenuType.FOLLOWED.value -> MenuType.FOLLOWED
            MenuType.OPENED.value -> MenuType.OPENED
            MenuType.COMPLETED.value -> MenuType.COMPLETED
            else -> MenuType.RECENT_BROWSED
        }

    private fun openDropMenu(){
        // Cancelling the close first stops two animators from writing translationY at the same
        // time.
        if (dropMenuCloseAnimator.isRunning){
            dropMenuCloseAnimator.cancel()
        }
        dropMenuOpenAnimator.start()
    }

    private fun closeDropMenu(){
        // After a cancelled open, doOnStart records the partial offset, so the close starts from
        // where the content stopped.
        if (dropMenuOpenAnimator.isRunning){
            dropMenuOpenAnimator.cancel()
        }
        dropMenuCloseAnimator.start()
    }

    companion object {
        /**
         * Builds a URI that opens this screen, with the given uuid in the uuid query parameter.
         */
        fun deepLink(uuid: String) = "evrovik://agile/work-item-selector?uuid=${uuid}".toUri()
    }
}
