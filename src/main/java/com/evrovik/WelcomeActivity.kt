package com.evrovik

import android.os.Bundle
import com.evrovik.base.BaseActivity
import com.evrovik.databinding.ActivityWelcomeBinding

/**
 * The launcher activity. Its layout holds WelcomeFragment, which asks for the privacy consent and
 * goes on to MainActivity.
 */
class WelcomeActivity : BaseActivity() {

    private val binding by lazy {
        ActivityWelcomeBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }
}
