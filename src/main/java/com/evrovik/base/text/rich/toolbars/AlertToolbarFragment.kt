package com.evrovik.base.text.rich.toolbars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.base.databinding.FragmentTheiaToolbarAlertBinding
import com.evrovik.base.text.rich.FocusType
import com.evrovik.base.text.rich.ThyAlertType
import com.evrovik.base.text.rich.WikiPluginActionName
import com.evrovik.base.text.rich.findRichTextEditor
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

/**
 * @Description: 高亮块
 */
class AlertToolbarFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentTheiaToolbarAlertBinding::class.java, null)

    /**
     * Lazy, so the editor lookup runs on first use rather than when the fragment is constructed.
     */
    private val editorInput by lazy { findRichTextEditor().findRichTextEditorInput() }
    private val toolbarViewModel by lazy { com.evrovik.base.text.rich.wiki.toolbarViewModel }

    private val focusNode
        get() = editorInput.focusNode


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.alertSuccess.setOnClickListener { setAlertType(ThyAlertType.SUCCESS.value) }
        binding.alertDanger.setOnClickListener { setAlertType(ThyAlertType.DANGER.value) }
        binding.alertWarning.setOnClickListener { setAlertType(ThyAlertType.WARNING.value) }
        binding.alertInfo.setOnClickListener { setAlertType(ThyAlertType.INFO.value) }
        binding.alertDelete.setOnClickListener { editorInput.actionCall(WikiPluginActionName.REMOVE_ALERT.value) }

        // Tied to the view lifecycle so updates stop touching the binding once the view is
        // destroyed.
        toolbarViewModel.focus.observe(viewLifecycleOwner) {
            // Focus of any other type leaves the check states as they were.
            if (it?.type == FocusType.ALERT) {
                // A missing value or missing "type" gives an empty string, so all four options end
                // up unchecked.
                val type = Parser(ParserData(JsonDsl(), it.value ?: JSONObject()))
                    .operation.directReturn("type", String::class) ?: ""
                // Each option is set on its own, so a type matching none of them clears every
                // check.
                binding.alertSuccess.isChecked = type == ThyAlertType.SUCCESS.value
                binding.alertInfo.isChecked = type == ThyAlertType.INFO.value
                binding.alertDanger.isChecked = type == ThyAlertType.DANGER.value
                binding.alertWarning.isChecked = type == ThyAlertType.WARNING.value
            }
        }
        focusNode.showKeyboard(true)
    }

    private fun setAlertType(type: String) {
        // Sends a payload of the form {"type": value}, with value taken from ThyAlertType.
        editorInput.actionCall(WikiPluginActionName.SET_ALERT_TYPE.value, JSONObject(mapOf("type" to type)))
    }
}
