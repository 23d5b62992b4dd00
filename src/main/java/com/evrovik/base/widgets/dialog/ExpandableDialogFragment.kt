/*
 * Places subclass content in a frame positioned at the source view and opens it with the inherited
 * container transform. findTargetView puts the content into the frame. onViewCreated defers the
 * positioning and the opening transform with post, or holds them until startPostponeShow when
 * postponeShow was called first. updateDialogLayoutParams aligns the frame with the source view's
 * window position, switching to right or bottom alignment when the frame would not fit.
 */
package com.evrovik.base.widgets.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes

abstract class ExpandableDialogFragment : ContainerTransformDialogFragment() {
    /**
     * While true, onViewCreated stores its arguments in dialogView and savedInstanceState instead
     * of showing.
     */
    private var postponeShow = false
    private var dialogView: View? = null
    private var savedInstanceState: Bundle? = null
    override var backgroundColor: Int = colorRes(R.color.white)

    override var backgroundAlpha: Float = 0f

    abstract fun onCreateDialogContentView(dialog: FrameLayout): View

    override fun onCreateContentView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_expandable_dialog, parent, false).apply {
                // A click that reaches the inflated root dismisses the dialog.
                setOnClickListener {
                    dismiss()
                }
            }
    }

    override fun findTargetView(contentView: View): View? {
        val containView = contentView.findViewById<FrameLayout>(R.id.expandable_dialog)
        // Runs from the inherited onCreateView, so subclass content is built during view creation;
        // the frame, not the content, is the transform target.
        containView.addView(onCreateDialogContentView(containView))
        return containView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        removeSelfPreActivitySaveInstance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!postponeShow) {
            // Posted so the positioning reads widths and heights after the view has been laid out,
            // and the opening transform starts only after that.
            view.post {
                updateDialogLayoutParams(view)
                super.onViewCreated(view, savedInstanceState)
            }
        } else {
            this.dialogView = view
            this.savedInstanceState = savedInstanceState
        }
    }

    /**
     * Has an effect only when called before onViewCreated runs.
     */
    fun postponeShow() {
        this.postponeShow = true
    }

    fun startPostponeShow() {
        // Runs the deferred steps once; further calls do nothing because the flag is cleared
        // first.
        if (postponeShow) {
            postponeShow = false
            dialogView?.let {
                updateDialogLayoutParams(it)
                super.onViewCreated(it, savedInstanceState)
            }
        }
    }

    /**
     * Without a source view the frame is left where the layout puts it.
     */
    private fun updateDialogLayoutParams(view: View) {
        fromView?.let { start ->
            val containView = view.findViewById<FrameLayout>(R.id.expandable_dialog)
            (containView.layoutParams as ViewGroup.MarginLayoutParams).run {
                val startPosition = intArrayOf(0, 0)
                start.getLocationInWindow(startPosition)
                val startLeft = startPosition[0]
                val startTop = startPosition[1]
                val startRight = startLeft + start.width
                val startBottom = startTop + start.height
                // When the frame does not fit to the right of the source's left edge, its right
                // edge is aligned with the source's instead. With a view width of 1080, startLeft
                // 900 and a frame width of 300, 180 <= 300, so a 100-wide source gives leftMargin
                // 1000 - 300 = 700.
                leftMargin = if ((view.width - startLeft) <= containView.width) {
                    startRight - containView.width
                } else {
                    startLeft
                }
                // Same rule vertically: the frame's bottom meets the source's bottom when it would
                // not fit below the source's top.
                topMargin = if ((view.height - startTop) <= containView.height) {
                    startBottom - containView.height
                } else {
                    startTop
                }
                containView.layoutParams = this
            }
        }
    }
}
