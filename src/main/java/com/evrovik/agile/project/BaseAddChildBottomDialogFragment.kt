/*
 * Provides a bottom dialog with a text field for adding a child item, and leaves the actions to
 * subclasses through sureClickCallBack and selectMoreClickCallBack. onCreateView returns the root
 * of the view binding. onViewCreated keeps the action row above the system bars and keyboard, and
 * ties keyboard visibility to the field's focus. It also builds the labels from the "name"
 * argument and wires the cancel, confirm and choose buttons. onResume then opens the keyboard each
 * time the dialog returns to the foreground.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.evrovik.agile.R
import com.evrovik.agile.databinding.LayoutInputAddWorkItemAreaBinding
import com.evrovik.base.tools.doOnApplyWindowInsets
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.showKeyboard
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.BottomDialogFragment

abstract class BaseAddChildBottomDialogFragment : BottomDialogFragment() {
    val binding: LayoutInputAddWorkItemAreaBinding by FragmentViewBindingProperty(LayoutInputAddWorkItemAreaBinding::class.java, null)
    /**
     * This is lazy because it needs binding.root, which exists only once the view is created; its
     * first use is in the focus listener. The result is nullable, so every call on it goes through
     * the safe-call operator.
     */
    private val insetsController by lazy { ViewCompat.getWindowInsetsController(binding.root) }
    /**
     * These are read from the fragment arguments under the same keys that
     * BaseAddChildBottomDialogFragmentArgs writes.
     */
    val args: Bundle? by lazy { arguments }
    abstract fun selectMoreClickCallBack()
    abstract fun sureClickCallBack(text: String)
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The margin passed to the lambda is the view's starting margin, so on each inset change
        // the bottom margin is rebuilt from that base rather than added up. For example, a 16 px
        // margin with an 800 px keyboard inset gives 816 px. Returning the insets unchanged lets
        // other views still receive them.
        binding.actionFlow.doOnApplyWindowInsets { v, insets, _, margin ->
            val insetBar = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
            v.updateLayoutParams<MarginLayoutParams> {
                this.bottomMargin = margin.bottom + insetBar.bottom
            }
            insets
        }
        binding.editAdd.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                insetsController?.show(WindowInsetsCompat.Type.ime())
            } else {
                insetsController?.hide(WindowInsetsCompat.Type.ime())
            }
        }
        binding.choose.text = stringRes(R.string.choose_haven) + args?.getString("name")
        binding.editAdd.hint = stringRes(R.string.add) + args?.getString("name")
        binding.cancel.setOnClickListener {
            // Focus is cleared before closing, so the focus listener runs its hide branch and the
            // keyboard does not stay open.
            binding.editAdd.clearFocus()
            close()
        }
        binding.sure.setOnClickListener {
            // An empty field does nothing, so the dialog stays open. Text made only of spaces is
            // not empty and is passed on as it is.
            if (binding.editAdd.text != null && "" != binding.editAdd.text.toString()) {
                sureClickCallBack(binding.editAdd.text.toString())
            }
        }
        binding.choose.setOnClickListener {
            selectMoreClickCallBack()
        }
    }
    override fun onResume() {
        super.onResume()
        binding.editAdd.showKeyboard()
    }
}
