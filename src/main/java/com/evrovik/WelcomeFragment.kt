/*
 * Shows a consent screen and moves to MainActivity once the user has agreed. When the view is
 * created, it reads an "agree" flag from the "privacy" preferences. If the flag is set, it starts
 * MainActivity and finishes the host activity at once. Otherwise it builds the consent text with
 * two tappable, coloured links. The agree button saves the flag, sets the transitions and switches
 * to MainActivity, while the exit button only finishes the activity. Elnonia.install is called
 * from onCreate, before any view work.
 */
package com.evrovik

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.stringRes
import com.evrovik.databinding.FragmentWelcomeBinding
import com.elnonia.common.Elnonia

class WelcomeFragment : Fragment() {

    /**
     * Lazy, so the binding is inflated on first use in onCreateView and cached, and repeated calls
     * return the same root view.
     */
    private val binding by lazy {
        FragmentWelcomeBinding.inflate(layoutInflater)
    }

    /**
     * The code here reads and writes a single key in this file, agree.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        requireContext().getSharedPreferences("privacy", Context.MODE_PRIVATE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (context?.applicationContext as? Application)?.let {
            Elnonia.install(it)
        }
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
        // Defaults to false, so the consent text shows until agree has been saved. The return
        // skips building the text and setting up the listeners.
        if (sharedPreferences.getBoolean("agree", false)) {
            requireContext().startActivity(Intent(requireContext(), MainActivity::class.java))
            requireActivity().finish()
            return
        }
        // Order of pieces: the intro, the service-terms link, the "and" string, the privacy-terms
        // link, then two paragraphs, each after a blank line.
        binding.privacy.text = SpannableStringBuilder().apply {
            append(stringRes(R.string.welcome_privacy))
            append(SpannableString(stringRes(R.string.service_protocol)).apply {
                // Both spans cover the whole piece from 0 to its length; appending it to the
                // builder keeps them, shifted to where the piece lands.
                setSpan(
                    ForegroundColorSpan(colorRes(R.color.colorPrimary)),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The URLSpan opens its target on tap only because LinkMovementMethod is set on
                // the view below.
                setSpan(
                    URLSpan("https://vendor.example/terms"),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            })
            append(stringRes(R.string.and))
            append(SpannableString(stringRes(R.string.privacy_protocol)).apply {
                setSpan(
                    ForegroundColorSpan(colorRes(R.color.colorPrimary)),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    URLSpan("https://vendor.example/privacy"),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            })
            append("\n\n")
            append(stringRes(R.string.welcome_privacy_2))
            append("\n\n")
            append(stringRes(R.string.welcome_privacy_tbs))
        }
        // Without this movement method the links are drawn, but taps on them do nothing.
        binding.privacy.movementMethod = LinkMovementMethod()
        binding.agree.setOnClickListener {
            // The forward Z-axis exit leaves privacyLayer out of the animation; reenter uses the
            // backward Z-axis motion.
            exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply {
                excludeTarget(binding.privacyLayer, true)
            }
            reenterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)

            // The core-ktx edit applies asynchronously by default, so the write is queued before
            // the activity switch.
            sharedPreferences.edit {
                putBoolean("agree", true)
            }
            requireContext().startActivity(Intent(requireContext(), MainActivity::class.java))
            requireActivity().finish()
        }
        binding.exit.setOnClickListener {
            // The flag is not saved here, so the consent screen shows again on the next launch.
            requireActivity().finish()
        }
    }

}
