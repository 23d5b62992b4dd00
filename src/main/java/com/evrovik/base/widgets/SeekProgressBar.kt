/*
 * A percentage slider that pairs a SeekBar with a text label showing the value followed by "%".
 * The init block wires the SeekBar listener: user drags update the label at once and pass the
 * progress to a debounced callback that setOnSeekChange installs, while setProgress moves both the
 * bar and the label from outside.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar

import com.evrovik.base.databinding.LayoutSeekBarBinding
import com.evrovik.base.tools.debounce
import com.evrovik.base.tools.floatToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SeekProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true into this layout; reading it in init forces the inflation
     * to happen during construction.
     */
    val binding by lazy {
        LayoutSeekBarBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    private var debounceCallBack: ((progress: Int) -> Unit)? = null

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.progressBar.apply {

            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only user drags are reported, so setProgress, which changes progress in
                    // code, never triggers the callback; before setOnSeekChange is called, the
                    // label still updates but nothing is notified.
                    if (fromUser) {
                        binding.progress.text = "$progress%"
                        debounceCallBack?.invoke(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }

            })

        }
    }

    /**
     * Expects a fraction that is scaled by 100, so 0.42 gives progress 42 and the label "42%".
     */
    fun setProgress(value: Float) {
        binding.progressBar.progress = (value * 100).floatToInt()
        binding.progress.text = "${(value * 100).floatToInt()}%"
    }

    fun setOnSeekChange(scope: CoroutineScope, onSeekChange: (progress: Int) -> Unit) {
        // Debounced by 500 ms; the callback itself runs on the main thread
        debounceCallBack = debounce(500L, scope) {
            withContext(Dispatchers.Main) {
                onSeekChange.invoke(it)
            }
        }
    }

}
