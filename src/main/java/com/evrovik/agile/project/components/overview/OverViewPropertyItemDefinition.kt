/*
 * Renders an overview widget whose body is a vertical LinearLayout filled with up to five child
 * item views built from the supplied item definitions, followed by a "show more" link when there
 * are more. The widget's content is read as a list of work item properties, which decides the
 * empty state and feeds contentViewContent. The "show more" link hands the root view stored in
 * bind to the clickMore callback.
 */
package com.evrovik.agile.project.components.overview

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.evrovik.agile.R
import com.evrovik.agile.model.data.WorkItemProperty
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.ConstraintLoadingState
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class OverViewPropertyItemDefinition(content: ProjectWidgetContent, private val items: List<ItemDefinition>, private val clickMore: (View) -> Unit,
    settingClick: (View, OverViewItemDefinition) -> Unit) :
    OverViewItemDefinition(content.projectWidget,settingClick) {
    /**
     * Set in bind, so the "show more" click listener can pass the whole widget's root rather than
     * the link itself.
     */
    private lateinit var mRootView: View
    /**
     * Null when the content is not a list, which bindContentView treats as the empty state.
     */
    private val properties  = content.content as? List<WorkItemProperty>

    override fun bind(itemView: View) {
        mRootView=itemView
        super.bind(itemView)
    }
    override fun bindContentView(itemView: View) {

        if(properties == null){
            setState(ConstraintLoadingState.EMPTY)
            return
        }
        // Unlike the null case, an empty list still falls through and rebuilds the child views
        // from items.
        if(properties.isEmpty()){
            setState(ConstraintLoadingState.EMPTY)
        }
        (itemView as  LinearLayout).run{
            // Clearing first keeps repeated binds from stacking duplicate rows.
            removeAllViews()
            // Only the first five properties are shown inline
            items.take(5).forEach{
                val view = bindItemView(it, itemView)
                view.setBackground(null)
                addView(view)
            }
            // For example, 7 items give five rows plus this link, while exactly 5 give no link.
            if (items.size > 5) {
                addView(TextView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    textSize = 14f
                    setTextColor(colorRes(R.color.colorPrimary))
                    gravity = Gravity.CENTER
                    text = stringRes(R.string.show_more)
                    setPadding(0, dp(16), 0, dp(5))
                    setOnClickListener {
                        clickMore(mRootView)
                    }
                })
            }
        }
    }

    private fun bindItemView(itemDefinition: ItemDefinition, itemView: View): View {
        // The widget's own LinearLayout is passed as the parent to the definition's view factory,
        // and the new view is bound before being added.
        val verticalItemView = itemDefinition.viewCreator()(itemView as LinearLayout)
        itemDefinition.bind(verticalItemView)
        return verticalItemView
    }

    override fun contentViewCreator(): (parent: ViewGroup) -> View ={parent: ViewGroup ->
        widgetLinearLayout(parent.context)
    }

    override fun contentViewContent(): List<ContentItem<*>> {
        val result = arrayListOf<ContentItem<*>>()
        // Each property contributes its value, and a null property list yields no content items.
        val contents = properties?.map { ContentItem(it.value) } ?: emptyList()
        result.addAll(contents)
        return result
    }

}
