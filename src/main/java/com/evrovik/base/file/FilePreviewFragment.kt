/*
 * Shows the file held by the activity-scoped FileDetailViewModel inside an embedded TbsReaderView,
 * and adds a toolbar action that hands the same file to another app. On view creation it fits the
 * toolbar and root to the system bars, attaches the reader view, makes sure a temp folder exists
 * in the cache, then observes the view model's file. Each non-null file is opened from its cached
 * copy (from getCacheFile) and its title is shown. The reader view is created once per fragment
 * instance and is stopped when the view is destroyed.
 */
package com.evrovik.base.file

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.evrovik.base.R
import com.evrovik.base.databinding.FragmentFilePreviewBinding
import com.evrovik.base.tools.init
import com.evrovik.base.tools.saveSharedElementState
import com.evrovik.base.tools.stringRes
import com.tencent.smtt.sdk.TbsReaderView
import java.io.File

class FilePreviewFragment : Fragment() {

    /**
     * Lazy on the fragment, so onCreateView returns the same root and toolbar each time the view
     * is recreated.
     */
    private val binding by lazy { FragmentFilePreviewBinding.inflate(layoutInflater) }

    private val detailViewModel: FileDetailViewModel by activityViewModels()

    /**
     * Also lazy on the fragment, so it outlives the view and must be detached and reattached on
     * each view creation.
     */
    private val tbsReaderView: TbsReaderView by lazy { TbsReaderView(requireActivity()) { actionType, args, result -> } }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar's top margin takes the status bar height and the root's bottom padding takes
        // the bottom bar height. The insets are returned unconsumed so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowsInsets ->
            val insets = windowsInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.top
            }
            binding.root.updatePadding(bottom = insets.bottom)
            return@setOnApplyWindowInsetsListener windowsInsets
        }

        binding.toolbar.init {
            requireActivity().onBackPressed()
        }

        // The toolbar is reused across view recreation and keeps its menu, so the menu is inflated
        // only when the item is missing, which avoids duplicate items.
        if (binding.toolbar.menu.findItem(R.id.open_with_other_app) == null) binding.toolbar.inflateMenu(R.menu.menu_file_preview)
        val menu = binding.toolbar.menu
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {

                R.id.open_with_other_app -> {
                    // Does nothing until a file has been loaded.
                    detailViewModel.file.value?.let { file ->

                        requireActivity().saveSharedElementState()


                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW;
                        // The read grant lets the chosen app read the content URI built below from
                        // fileProviderAuthority and the cached copy.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.setDataAndType(
                            androidx.core.content.FileProvider.getUriForFile(
                                requireContext(),
                                fileProviderAuthority,
                                getCacheFile(file, "undefined")
                            ),
                            file.mime()
                        )

                        startActivity(Intent.createChooser(intent, stringRes(R.string.open_file_with_other_app)))
                    }
                }
            }
            // Every menu click is reported as handled.
            return@setOnMenuItemClickListener true
        }

        (tbsReaderView.parent as? ViewGroup)?.removeView(tbsReaderView)
        // addView throws if the view still has a parent, so the line above first removes it from
        // the previous view's container.
        binding.contentContainer.addView(tbsReaderView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        // When there is no context, the folder is not created.
        context?.cacheDir?.let { it ->
            val bsReaderTemp = File(it, "tbsTemp")

            if (!bsReaderTemp.exists()) {
                bsReaderTemp.mkdirs()
            }
        }


        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed.
        detailViewModel.file.observe(viewLifecycleOwner) {
            it?.let { file ->

                if (tbsReaderView.preOpen(file.ext(), false)) {
                    // Runs only when preOpen accepts the extension. Otherwise nothing is opened,
                    // but the title below is still set.
                    val bundle = Bundle()
                    bundle.putString("filePath", getCacheFile(file, "undefined").absolutePath);
                    bundle.putString(
                        "tempPath", File(
                            requireContext().cacheDir,
                            "tbsTemp"
                        ).absolutePath
                    );
                    tbsReaderView.openFile(bundle);
                }

                binding.toolbar.title = file.title
            }

        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        tbsReaderView.onStop()

    }


}
