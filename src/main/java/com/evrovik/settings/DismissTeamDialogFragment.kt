/*
 * Shows a password-protected confirmation for dismissing a team, naming the team in red, and
 * reacts to the outcome. The view comes from the binding property, so onCreateView only returns
 * its root. The confirm button passes the typed password to the view model. From then on the
 * fragment only observes the view model's LiveData: loading show and hide events, team data for
 * the hint, and the dismiss result. A null result restarts the host activity with its own intent,
 * and any error code is shown as a toast.
 */
package com.evrovik.settings

import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.evrovik.R
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.databinding.DialogDismissTeamBinding

class DismissTeamDialogFragment : DialogFragment() {

    private val binding: DialogDismissTeamBinding by FragmentViewBindingProperty(DialogDismissTeamBinding::class.java, null)

    private val viewModel by viewModels<DismissTeamDialogViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The drawable is mutated before tinting so the red tint stays on this instance and does
        // not reach other users of the same resource.
        binding.sure.background = drawableRes(R.drawable.bg_auth_button)?.apply {
            mutate()
            setTint(colorRes(R.color.red))
        }

        //密码可视化逻辑
        binding.passwordVisibility.setOnClickListener {
            // Branches compare the whole inputType, so each matches only while the text class bit
            // is set, e.g. TEXT|PASSWORD becomes VISIBLE_PASSWORD.
            when (binding.password.inputType) {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD -> {
                    binding.password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
                    binding.passwordVisibility.setImageResource(R.drawable.icon_password_visible)
                }
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD -> {
                    binding.password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    binding.passwordVisibility.setImageResource(R.drawable.icon_password_invisible)
                }
            }
            // The branches assign only a variation, so the text class is OR'ed back in here; the
            // cursor is then put after the last typed character.
            binding.password.inputType = binding.password.inputType or InputType.TYPE_CLASS_TEXT
            binding.password.setSelection(binding.password.text.length)
        }

        binding.sure.setOnClickListener {
            // The password is sent as typed; this click handler does no length or emptiness check.
            viewModel.dismissTeam(binding.password.text.toString())
        }

        viewModel.showToastEvent.observe(viewLifecycleOwner) {
            LoadingToast.show(context)
        }

        viewModel.hideToastEvent.observe(viewLifecycleOwner) {
            LoadingToast.dismiss(context)
        }

        viewModel.teamData.observe(viewLifecycleOwner) {
            // The hint is built as prefix, space, name, space, suffix; only the name carries the
            // red span, from 0 to its length.
            binding.confirmHint.text = SpannableStringBuilder().apply {
                append(stringRes(R.string.dismiss_team_are_u_sure))
                append(" ")
                append(SpannableString(it.name).apply {
                    setSpan(
                            ForegroundColorSpan(colorRes(R.color.red)),
                            0, length, SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                })
                append(" ")
                append(stringRes(R.string.dismiss_team_this_team))
            }
        }

        // A null error code means the dismissal succeeded.
        viewModel.dismissResult.observe(viewLifecycleOwner) { errorCode ->
            if (errorCode == null) {
                // The activity is finished and relaunched with its own intent to reload; if the
                // fragment has no activity, nothing happens.
                activity?.also {
                    val intent = it.intent
                    it.finish()
                    it.startActivity(intent)
                }
            } else {
                // Only code 2000006 has its own message; any other code is shown raw, e.g. "error:
                // 42".
                if (errorCode == 2000006) {
                    toast(stringRes(R.string.error_2000006))
                } else {
                    toast("error: $errorCode")
                }
            }
        }

    }
}
