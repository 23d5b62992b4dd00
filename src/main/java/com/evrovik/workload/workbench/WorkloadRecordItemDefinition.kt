/*
 * Binds one workload record into an inflated list row, filling in the hours with the setting's
 * unit, the date, the matching work category, the HTML content and the principal object's chip.
 * The click listener uses the same "principalId_recordId" string that bind sets as the row's
 * transitionName, so the shared-element transition pairs this row with the detail screen opened
 * through a deep link. viewCreator inflates the row without attaching it, bind fills it, key
 * returns the record id and content wraps the record itself.
 */
package com.evrovik.workload.workbench

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.BroadObjectType
import com.evrovik.base.model.data.span
import com.evrovik.base.router.ideaDetailDeepLink
import com.evrovik.base.router.ticketDetailDeepLink
import com.evrovik.base.router.workItemDetailDeepLink
import com.evrovik.base.text.rich.html
import com.evrovik.base.tools.findCurrentDestinationSetExitAnimation
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.sp
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.setTypeFace
import com.evrovik.base.tools.visible
import com.evrovik.workload.R
import com.evrovik.workload.databinding.ItemWorkloadRecord2Binding
import com.evrovik.workload.model.data.WorkloadRecord
import com.evrovik.workload.tools.WorkloadSetting
import com.evrovik.workload.tools.correct
import com.evrovik.workload.tools.transform
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

/**
 * principal may be null, in which case the chip is hidden and clicks do nothing.
 */
class WorkloadRecordItemDefinition(
    private val record: WorkloadRecord,
    private val workloadSetting: WorkloadSetting,
    private val principal: BroadObject?
) : ItemDefinition {
    override fun bind(itemView: View) {
        val binding = ItemWorkloadRecord2Binding.bind(itemView)
        binding.hour.setTypeFace()
        val hourSpan = SpannableStringBuilder().apply {
            // The number comes from record.manHour passed through transform with the setting and
            // then correct; only the unit text after it gets the AbsoluteSizeSpan built from
            // sp(16).
            append(correct(transform(record.manHour,workloadSetting)).toString())
            append(spannableString(workloadSetting.unitContent, AbsoluteSizeSpan(sp(16))))
        }
        binding.hour.text = hourSpan
        binding.date.text = record.registerDate.timeSeconds2MD()

        // Categories are looked up by id in the setting's list; an id with no match hides both the
        // icon and the title rather than showing a blank entry.
        val category = workloadSetting.workCategories.firstOrNull { it.id == record.workCategoryId }
        if (category == null) {
            // Each branch sets visibility explicitly, so whatever state the view held before bind
            // is overwritten.
            binding.categoryIcon.gone()
            binding.categoryTitle.gone()
        } else {
            binding.categoryIcon.visible()
            binding.categoryTitle.visible()
            // The icon is a rounded rectangle with a 2dp corner radius, filled with the category's
            // own color.
            binding.categoryIcon.setImageDrawable(
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = dp(2)
                    color = ColorStateList.valueOf(category.color.toColor())
                }
            )
            binding.categoryTitle.text = category.name
        }

        // An empty workContent hides the content view; otherwise the text is rendered as HTML.
        if (record.workContent.isEmpty()) {
            binding.content.gone()
        } else {
            binding.content.visible()
            binding.content.html(record.workContent)
        }

        if (principal == null) {
            binding.principal.gone()
        } else {
            binding.principal.visible()
            binding.principal.text = principal.span(binding.principal.context)
            binding.principal.background = ResourcesCompat.getDrawable(
                binding.principal.resources,
                R.drawable.shape_corners_sm_solid_light,
                binding.principal.context.theme
            )
            // The chip's background drawable is tinted with principal.color converted through
            // toColor(0.1f).
            binding.principal.backgroundTintList =
                ColorStateList.valueOf(principal.color.toColor(0.1f))
        }

        // With a null principal the interpolation yields "null_" followed by the record id.
        itemView.transitionName = "${principal?.id}_${record.id}"
        itemView.setOnClickListener {
            // Only work items, ideas and tickets open a detail screen; any other type, or a null
            // principal, makes the click a no-op.
            when (principal?.type) {
                BroadObjectType.WORK_ITEM -> {
                    val id = "${principal.id}_${record.id}"
                    // The exit animation is set on the current destination before navigate is
                    // called, and the row is passed as the shared element under the same id given
                    // to the deep link.
                    itemView.findCurrentDestinationSetExitAnimation()
                    itemView.findNavController().navigate(
                        workItemDetailDeepLink(principal.id, transitionName = id),
                        null,
                        FragmentNavigatorExtras(itemView to id)
                    )
                }

                BroadObjectType.IDEA -> {
                    val id = "${principal.id}_${record.id}"
                    itemView.findCurrentDestinationSetExitAnimation()
                    itemView.findNavController().navigate(
                        ideaDetailDeepLink(principal.id, transitionName = id),
                        null,
                        FragmentNavigatorExtras(itemView to id)
                    )
                }

                BroadObjectType.TICKET -> {
                    val id = "${principal.id}_${record.id}"
                    itemView.findCurrentDestinationSetExitAnimation()
                    itemView.findNavController().navigate(
                        ticketDetailDeepLink(principal.id, transitionName = id),
                        null,
                        FragmentNavigatorExtras(itemView to id)
                    )
                }

                else -> Unit
            }
        }
    }

    override fun viewCreator(): (containerView: ViewGroup) -> View {
        // attachToRoot is false, so the caller attaches the returned row to the parent.
        return { parent ->
            LayoutInflater.from(parent.context).inflate(R.layout.item_workload_record_2, parent, false)
        }
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(record))
    }

    override fun key(): Any {
        return record.id
    }
}
