/*
 * Builds a bottom dialog from a shared layout with a title, a close button and a content
 * container, so subclasses supply only the content view. onCreateView inflates the binding, shows
 * the title given to the constructor, wires the close button and inserts the result of
 * createContentView.
 */
package com.evrovik.base.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.evrovik.base.databinding.LayoutSimpleBottomDialogBinding

abstract class SimpleBottomDialogFragment(private val tempTitle: String = "") :
    BottomDialogFragment() {

    /**
     * Inflated anew on each onCreateView, so a recreated view starts from fresh views.
     */
    private lateinit var binding: LayoutSimpleBottomDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutSimpleBottomDialogBinding.inflate(layoutInflater)
        val view = binding
        // Outside landscape, the root takes the system-bar bottom inset as padding and keeps its
        // other sides. Returning the insets unconsumed lets child views still receive them.
        if (!isLand) {
            ViewCompat.setOnApplyWindowInsetsListener(view.root) { _, windowInsets ->
                windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).apply {
                    view.root.setPadding(
                        view.root.paddingLeft,
                        view.root.paddingTop,
                        view.root.paddingRight,
                        bottom
                    )
                }
                windowInsets
            }
        }

        view.title.text = tempTitle
        view.close.setOnClickListener { close() }
        view.content.addView(createContentView())
        return view.root
    }

    /**
     * Called once for each view creation, and its result is added to the content container.
     */
    abstract fun createContentView(): View
}
