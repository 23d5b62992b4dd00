/*
 * Draws a white, shadowed, rounded background behind each run of grouped items in a RecyclerView
 * backed by SimpleAdapter. getItemOffsets adds top spacing before the first item and at each
 * change of group id, and resets the list's padding. onDraw collects, for each group id on screen,
 * its lowest and highest laid-out positions. It then paints one shape per group, from its top
 * child down to just above the next group's top child. Corners are rounded only on sides where the
 * group really starts or ends in the data, so a group cut off by scrolling keeps a square edge
 * there.
 */
package com.evrovik.base.recyclerview

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.SimpleAdapter
import com.elnonia.ui.recyclerview.group.GroupItemDefinition
import com.elnonia.ui.recyclerview.group.hasGroup

/**
 * 将分组设置为带圆角的气泡和阴影样式
 */
class BubbleItemDecoration(
    private val verticalGap: Int = 10.dp,
    private val radius: Float = 8.dp.toFloat(),
    private val outerStartOffset: Int = 15.dp,
    private val outerTopOffset: Int = 15.dp,
    private val outerEndOffset: Int = 15.dp,
    private val outerBottomOffset: Int = 15.dp,
    private val innerStartOffset: Int = 10.dp,
    private val innerTopOffset: Int = 0.dp,
    private val innerEndOffset: Int = 10.dp,
    private val innerBottomOffset: Int = 0.dp
) : RecyclerView.ItemDecoration() {

    /**
     * One paint is reused for every group in every frame.
     */
    private val paint = Paint().apply {
        color = R.color.white.colorRes()
        isAntiAlias = true

        // 气泡阴影
        setShadowLayer(100F, 15F, 20F, R.color.base_6.colorRes())
    }

    /**
     * True at data index 0 or where the group id differs from the previous item's; for ids [a, a,
     * b], positions 0 and 2 are tops and 1 is not.
     */
    private fun isGroupTop(
        adapterData: List<ItemDefinition>,
        adapterPosition: Int,
    ): Boolean = adapterData[adapterPosition].let {
        adapterPosition - 1 < 0 || it.groupId() != adapterData[adapterPosition - 1].groupId()
    }

    /**
     * Mirror of isGroupTop; for ids [a, a, b], positions 1 and 2 are bottoms and 0 is not.
     */
    private fun isGroupBottom(
        adapterData: List<ItemDefinition>,
        adapterPosition: Int,
    ): Boolean = adapterData[adapterPosition].let {
        adapterPosition + 1 >= adapterData.size || it.groupId() != adapterData[adapterPosition + 1].groupId()
    }


    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // 分组才绘制
        if (!parent.hasGroup()) {
            return
        }

        // Holds only children currently attached, so each range covers just the visible part of
        // its group.
        val groupInfoMap = mutableMapOf<String, GroupRange>()

        if (parent.adapter == null) {
            return
        }

        // The cast requires a SimpleAdapter; any other adapter type throws here.
        val adapter = parent.adapter as SimpleAdapter
        val data = adapter.data

        // 遍历所有绘制的元素，获取重点关注的数据
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)

            val adapterPosition = parent.getChildAdapterPosition(child)
            // Children being removed or not yet bound report a negative position and are skipped.
            if (adapterPosition < 0) {
                continue
            }

            // Items without a group id get no background of their own.
            data[adapterPosition].groupId()?.let { groupId ->
                val range = groupInfoMap[groupId] ?: GroupRange().apply {
                    top = GroupEndpoint(child, adapterPosition, isGroupTop(data, adapterPosition))
                    bottom =
                        GroupEndpoint(child, adapterPosition, isGroupBottom(data, adapterPosition))

                    groupInfoMap[groupId] = this
                }

                // Children can arrive in any order, so a lower position replaces the top and a
                // higher one the bottom; for positions 4, 6, 5 the range ends as top 4 and bottom
                // 6.
                if (adapterPosition <= range.top?.adapterPosition ?: 0) {
                    range.top =
                        GroupEndpoint(child, adapterPosition, isGroupTop(data, adapterPosition))
                } else if (adapterPosition >= range.bottom?.adapterPosition ?: 0) {
                    range.bottom =
                        GroupEndpoint(child, adapterPosition, isGroupBottom(data, adapterPosition))
                }
            }
        }

        // 按分组顶部在data中的位置进行排序
        val sortedRanges = groupInfoMap.values.sortedBy { it.top?.adapterPosition }
        sortedRanges.forEachIndexed { index, range ->
            val top = range.top?.anchor?.let { top ->
                top.top + top.translationY
            }
            // A group that is not last ends verticalGap above the next group's top child, so it
            // also spans any ungrouped items in between; with that child at y = 400 and a gap of
            // 30, the bottom is 370.
            val bottom = when (index) {
                // 分组的底部到下一个分组的顶部
                in 0 until groupInfoMap.size - 1 -> sortedRanges[index + 1].top?.anchor?.let { it.top - verticalGap + it.translationY }

                // 最后一个分组的底部
                else -> range.bottom?.anchor?.let { it.bottom + it.translationY }
            }
            // A visible end that is not the group's real edge in the data gets a square corner.
            val topCornerRadius = if (range.top?.isEdge == true) radius else 0f
            val bottomCornerRadius = if (range.bottom?.isEdge == true) radius else 0f

            if (top == null || bottom == null) {
                return@forEachIndexed
            }

            // 底色矩形
            val rect = RectF(
                outerStartOffset.toFloat(),
                top,
                parent.width.toFloat() - outerEndOffset.toFloat(),
                bottom
            )

            // The eight radii are x/y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, and the zero-size inner rectangle leaves the shape solid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                c.drawDoubleRoundRect(
                    rect,
                    floatArrayOf(
                        topCornerRadius, topCornerRadius, topCornerRadius, topCornerRadius,
                        bottomCornerRadius, bottomCornerRadius, bottomCornerRadius, bottomCornerRadius
                    ),
                    RectF(0F, 0F, 0F, 0F),
                    floatArrayOf(0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F),
                    paint
                )
            }
            else {
                // Below Q, the list is switched to a software layer and the shape is built as the
                // union of two rounded rectangles, each shortened by the other's radius. With a
                // top radius of 8 and a bottom radius of 0, the square lower rectangle starts 8
                // below the top and covers the upper one's bottom corners, so only the top corners
                // stay round.
                parent.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

                val topPath = Path()
                topPath.addRoundRect(
                    RectF(rect).apply {
                        this.bottom -= bottomCornerRadius
                    },
                    topCornerRadius,
                    topCornerRadius,
                    Path.Direction.CCW
                )

                val bottomPath = Path()
                bottomPath.addRoundRect(
                    RectF(rect).apply {
                        this.top += topCornerRadius
                    },
                    bottomCornerRadius,
                    bottomCornerRadius,
                    Path.Direction.CCW
                )

                // 合并上下两个圆角矩形
                topPath.op(bottomPath, Path.Op.UNION)
                // 闭合路径
                topPath.close()
                bottomPath.close()

                // After the union, topPath holds the whole shape, so only it is drawn.
                c.drawPath(topPath, paint)
            }
        }
    }

    /**
     * Spacing goes only above grouped items: outerTopOffset above data position 0, and verticalGap
     * above the first item of each later group.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val adapterPosition = parent.getChildAdapterPosition(view)
        if (parent.adapter != null && adapterPosition >= 0) {
            val adapter = parent.adapter as SimpleAdapter
            val data = adapter.data
            val currentItem = data[adapterPosition]

            if (currentItem !is GroupItemDefinition) {
                return
            }

            // 分组之间的间距
            if (adapterPosition == 0) {
                // 第一个元素顶部增加偏移量
                outRect.top = outerTopOffset
            } else if (currentItem.groupId() != data[adapterPosition - 1].groupId()) {
                outRect.top = verticalGap
            }

            // 调整recyclerView的内距
            if (parent.paddingLeft != outerStartOffset
                || parent.paddingTop != 0
                || parent.paddingRight != outerEndOffset
                || parent.paddingBottom != outerBottomOffset
            ) {
                // Horizontal padding is the outer plus the inner offset, so content sits
                // innerStartOffset inside the background drawn at outerStartOffset; top padding is
                // zero because the first item's offset supplies that space.
                parent.setPadding(
                    outerStartOffset + innerStartOffset,
                    0,
                    outerEndOffset + innerEndOffset,
                    outerBottomOffset
                )
            }

            // Without clipping, items and their background stay visible while they scroll through
            // the padded area.
            if (parent.clipToPadding) {
                parent.clipToPadding = false
            }
        }
    }
}
