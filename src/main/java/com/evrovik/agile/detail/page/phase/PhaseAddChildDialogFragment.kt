package com.evrovik.agile.detail.page.phase

import android.os.Bundle
import android.view.View
import com.evrovik.agile.project.BaseAddChildBottomDialogFragment
import com.evrovik.agile.project.BaseAddChildBottomDialogFragmentArgs

/**
 * The add dialog of a phase's tab pages: a title typed in creates a child plan or a work item of
 * the type in its [BaseAddChildBottomDialogFragmentArgs]; "choose existing" is offered only when
 * [onChoose] is set.
 */
class PhaseAddChildDialogFragment : BaseAddChildBottomDialogFragment() {

    var onSubmit: ((type: String, text: String) -> Unit)? = null

    var onChoose: ((type: String) -> Unit)? = null

    private val type by lazy { BaseAddChildBottomDialogFragmentArgs.fromBundle(requireArguments()).type }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.choose.visibility = if (onChoose != null) View.VISIBLE else View.GONE
    }

    override fun sureClickCallBack(text: String) {
        onSubmit?.invoke(type, text)
        binding.editAdd.clearFocus()
        close()
    }

    override fun selectMoreClickCallBack() {
        onChoose?.invoke(type)
        close()
    }
}
