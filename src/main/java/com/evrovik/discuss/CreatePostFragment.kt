package com.evrovik.discuss

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.discuss.databinding.ItemCreatePostContentBinding

/**
 * Inflated with attachToRoot false; the caller adds the returned layout itself.
 */
fun ViewGroup.textContent(): ConstraintLayout =
    ItemCreatePostContentBinding.inflate(LayoutInflater.from(context), this, false).root
