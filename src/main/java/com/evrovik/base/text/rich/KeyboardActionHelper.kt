/*
 * Coordinates the soft keyboard with a set of toggleable action panels that share one placeholder
 * area below the input. Each insets pass and each icon click builds a StateDispatcher, which sorts
 * the screen into one of four states from IME visibility and the isActionShown flag and runs the
 * matching branch. The placeholder's insets listener resizes the placeholder and reports an
 * ActionState, each icon's insets listener redraws that icon, and clicks open, switch or close
 * panels. The isKeyboardShown field is a one-shot override that lets the next insets pass assume
 * the keyboard state that a click has just requested.
 */
package com.evrovik.base.text.rich

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.doOnApplyWindowInsets

class KeyboardActionHelper(lifecycleOwner: LifecycleOwner){
    private var placeholderView: FrameLayout? = null

    private var focusNode: InputFocusNode? = null

    /**
     * Last known keyboard height in pixels, starting at dp(320); it is reused as the placeholder
     * height while a panel is open without the keyboard, so the panel takes the space the keyboard
     * had.
     */
    private var keyboardHeight = dp(320)

    /**
     * True while a registered panel is open; together with IME visibility it selects the
     * StateDispatcher branch.
     */
    private var isActionShown = false

    /**
     * Keyed by icon view, so calling add again with the same view replaces its handler; clicks use
     * it to close every other panel.
     */
    private val changeActionHandlers = mutableMapOf<View, (Boolean) -> Unit>()

    /**
     * The icon whose panel was opened last, or null once the nothing-shown state is seen.
     */
    private var activeIconView: View? = null

    /**
     * Pending override for IME visibility: true after a panel closes to bring the keyboard back,
     * false after a panel opens while hiding it, null when none is pending.
     */
    private var isKeyboardShown: Boolean? = null

    /**
     * Returns the pending override and clears it, so only the first caller after it was set sees
     * it.
     */
    private fun consumeKeyboardShown(): Boolean? {
        val shown = isKeyboardShown
        isKeyboardShown = null
        return shown
    }

    init {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver{
            // Drops the view and node references and restores the defaults when the owner is
            // destroyed.
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                placeholderView = null
                focusNode = null
                keyboardHeight = dp(320)
                isActionShown = false
                changeActionHandlers.clear()
                activeIconView = null
                isKeyboardShown = null
            }
        })
    }

    val actionPlaceholder: FrameLayout?
        get() = placeholderView

    internal val inputFocusNode: InputFocusNode?
        get() = focusNode

    /**
     * Initializes the keyboard action helper with an action placeholder view and a focus node.
     *
     * It depends on [doOnApplyWindowInsets] to automatically manage:
     * - Action placeholder view's height and padding
     * - Delivering bottom margin state updates based on the action placeholder view
     *
     * @param placeholder FrameLayout placeholder for specific action views.
     *                    This layout will adjust its height and padding based on keyboard visibility.
     * @param focusNode (Required): Add actions can notify business logic to request or clear focus
     *                  (may be specific to business implementation).
     * @param stateDispatch callback receiving the current [ActionState]
     *
     */
    fun init(placeholder: FrameLayout?, focusNode: InputFocusNode, stateDispatch: (ActionState) -> Unit = {}) {
        this.focusNode = focusNode
        this.placeholderView = placeholder
        actionPlaceholder?.doOnApplyWindowInsets { _, insets, _, _ ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ims = insets.getInsets(WindowInsetsCompat.Type.ime())
            // advancedImeVisible lets a pending override stand in for the reported IME visibility
            // on this pass.
            object : StateDispatcher(insets, { advancedImeVisible(insets) }) {
                override fun onNothingShown() {
                    // With nothing open, the placeholder only covers the navigation bar, for
                    // example 48 px tall with no padding.
                    updatePlaceholderLayout(bars.bottom, 0)
                    stateDispatch(ActionState.NothingShown)
                }
                override fun onKeyboardShown() {
                    keyboardHeight = ims.bottom
                    // A zero inset keeps the dp(320) default, so later panel heights do not
                    // collapse to zero.
                    if (keyboardHeight == 0) keyboardHeight = dp(320)
                    updatePlaceholderLayout(ims.bottom, 0)
                    stateDispatch(ActionState.KeyboardShown)
                }
                override fun onActionShown() {
                    // For example, keyboardHeight 840 and bars.bottom 48 give a placeholder 840 px
                    // tall with 48 px bottom padding, which keeps panel content above the
                    // navigation bar.
                    updatePlaceholderLayout(keyboardHeight, bars.bottom)
                    stateDispatch(ActionState.ActionShown)
                }
                override fun onBothShown() {
                    updatePlaceholderLayout(ims.bottom, bars.bottom)
                    stateDispatch(ActionState.BothShown)
                }
            }.dispatch()
            insets
        }
    }

    /**
     * updateLayoutParams casts to MarginLayoutParams, so the placeholder's layout params must be
     * of that type.
     */
    private fun updatePlaceholderLayout(height: Int, bottomPadding: Int) {
        actionPlaceholder?.apply {
            updatePadding(bottom = bottomPadding)
        }
        actionPlaceholder?.apply {
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                this.height = height
            }
        }
    }

    /**
     * Core method to register an action view with state management
     * @param iconView The action view to manage (e.g., emoji button, attachment button)
     * @param changeIconView Callback to update the icon's visual state based on action state
     *                       and whether it's currently active. Implement icon change logic here.
     * @param changeAction Callback to handle business logic when action state changes.
     *                     Execute core actions here like showing/hiding panels or keyboard.
     *
     * Note: This method automatically binds click events and manages inter-action state
     * through [doOnApplyWindowInsets] integration
     */
    fun add(iconView: View, changeIconView: (View, Boolean) -> Unit, changeAction: (Boolean) -> Unit) {
        // Redraws this icon on every insets pass it receives, using the same four-state logic as
        // the placeholder.
        iconView.doOnApplyWindowInsets { _, insets, _, _ ->
            object : StateDispatcher(insets, { advancedImeVisible(insets) }) {
                override fun onNothingShown() {
                    changeIconView.invoke(iconView, false)
                    activeIconView = null
                }
                override fun onKeyboardShown() {
                    changeIconView.invoke(iconView, false)
                }

                override fun onActionShown() {
                    // Only the icon whose panel is open is drawn as checked.
                    val isCurrentActive = iconView == activeIconView
                    changeIconView.invoke(iconView, isCurrentActive)
                }

                override fun onBothShown() {
                    changeIconView.invoke(iconView, false)
                    // The keyboard came up while this icon's panel was open, so the panel closes
                    // and the override makes the next pass see the keyboard as shown.
                    if (iconView == activeIconView){
                        //收起操作
                        changeAction.invoke(false)
                        isActionShown = false
                        isKeyboardShown = true
                        //清空状态
                        activeIconView = null
                    }
                }
            }.dispatch()
            insets
        }

        changeActionHandlers[iconView] = changeAction

        //默认状态
        changeIconView.invoke(iconView, false)

        // A click classifies the state from the placeholder's root insets with the plain IME
        // check, not the override.
        iconView.setOnClickListener {
            // Keeps the previous active icon so that a second tap on the same icon can be
            // detected.
            val lastActiveIcon = activeIconView
            activeIconView = iconView
            // Without a placeholder or root insets the click stops here, after activeIconView has
            // already been reassigned.
            val insets = actionPlaceholder?.let { ViewCompat.getRootWindowInsets(it) } ?: return@setOnClickListener
            object : StateDispatcher(insets) {
                override fun onNothingShown() {
                    changeActionHandlers.forEach { (key, func) ->
                        if (key != iconView) {
                            func.invoke(false)
                        }
                    }
                    changeAction.invoke(true)
                    isActionShown = true
                }

                override fun onKeyboardShown() {
                    changeActionHandlers.forEach { (key, func) ->
                        if (key != iconView) {
                            func.invoke(false)
                        }
                    }
                    changeAction.invoke(true)
                    isActionShown = true
                    // The override makes the next insets pass treat the keyboard as hidden while
                    // it is closing, so the state resolves to ActionShown.
                    isKeyboardShown = false
                    inputFocusNode?.hideKeyboard()
                }

                override fun onActionShown() {
                    val isCurrentActive = iconView == lastActiveIcon
                    // A second tap on the open icon closes its panel and brings the keyboard back.
                    if (isCurrentActive){
                        changeAction.invoke(false)
                        isActionShown = false
                        isKeyboardShown = true
                        inputFocusNode?.showKeyboard(true)
                    }else{
                        changeActionHandlers.forEach { (key, func) ->
                            if (key != iconView) {
                                func.invoke(false)
                                // Re-dispatching insets makes each other icon redraw as unchecked,
                                // because switching panels with the keyboard hidden triggers no
                                // new system insets.
                                ViewCompat.dispatchApplyWindowInsets(key, insets)
                            }
                        }
                        changeAction.invoke(true)
                        isActionShown = true
                        isKeyboardShown = false
                        ViewCompat.dispatchApplyWindowInsets(iconView, insets)
                    }
                }

                /**
                 * When both the keyboard and a panel are shown, a click changes nothing; the
                 * insets listeners close the panel.
                 */
                override fun onBothShown() {

                }
            }.dispatch()
        }
    }

    /**
     * Convenience overload that swaps between two drawables and maps the open and closed states to
     * onChecked and onUnchecked.
     */
    fun add(iconView: ImageView, uncheckedIcon: Drawable?, checkIcon: Drawable?, onUnchecked: () -> Unit, onChecked: () -> Unit) {
        add(iconView, changeIconView = { _, s ->
            iconView.setImageDrawable(if (s) checkIcon else uncheckedIcon)
        }, changeAction = {
            if (it) onChecked() else onUnchecked()
        })
    }

    internal fun advancedImeVisible(insets: WindowInsetsCompat): Boolean {
        // For example, a pending false returns false even if the insets still report the IME as
        // visible; with no override pending, the insets decide.
        return consumeKeyboardShown() ?: insets.isVisible(WindowInsetsCompat.Type.ime())
    }

    abstract inner class StateDispatcher(
        insets: WindowInsetsCompat, imeVisible: () -> Boolean = { insets.isVisible(WindowInsetsCompat.Type.ime()) }
    ) {
        // Evaluated once at construction, so each dispatcher consumes at most one pending
        // override.
        private val imeShown = imeVisible()
        fun dispatch() {
            // The four cases cover every combination: neither flag set, keyboard only, panel only,
            // or both.
            when {
                !imeShown && !isActionShown -> onNothingShown()
                imeShown && !isActionShown -> onKeyboardShown()
                !imeShown && isActionShown -> onActionShown()
                else -> onBothShown()
            }
        }
        abstract fun onNothingShown()
        abstract fun onKeyboardShown()
        abstract fun onActionShown()
        abstract fun onBothShown()
    }
}
